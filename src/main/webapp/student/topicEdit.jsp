<% String beanId = "studentTopicEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>主题</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '编辑主题' : '发表主题'}</h1>
<p><a href="topicList.jsp">返回课程讨论</a></p>
<c:choose>
<c:when test="${empty bean.topic}"><p>没有当前课程</p></c:when>
<c:otherwise>
<c:if test="${bean.actionSuccess}"><p><a href="replyingTopicList.jsp?topicId=${bean.topic.id}">查看主题</a></p></c:if>
<form method="post" action="topicEdit.jsp">
  <input type="hidden" name="topicId" value="${bean.topic.id}"/>
  <p>标题: <input type="text" name="topic.name" value="<c:out value='${bean.topic.name}'/>"/></p>
  <p>内容: <textarea name="topic.content" rows="8" cols="60"><c:out value="${bean.topic.content}"/></textarea></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
</c:otherwise>
</c:choose>
</body>
</html>
