<% String beanId = "teacherTopicEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>主题</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>主题${bean.editMode ? '修改' : '发表'}</h1>
<p><a href="topicList.jsp">课程讨论</a></p>
<c:choose>
  <c:when test="${empty bean.topic}"><p>请先<a href="courseSelect.jsp">选择课程</a>。</p></c:when>
  <c:otherwise>
<form method="post" action="topicEdit.jsp">
  <c:if test="${not empty bean.topic.id}"><input type="hidden" name="topicId" value="${bean.topic.id}"/></c:if>
  <p>讨论区: <c:out value="${bean.topic.board.name}"/></p>
  <p>标题: <input type="text" name="topic.name" value="<c:out value='${bean.topic.name}'/>"/></p>
  <p>内容:<br/><textarea name="topic.content" rows="8" cols="60"><c:out value="${bean.topic.content}"/></textarea></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
<c:if test="${not empty bean.topic.id}"><p><a href="replyingTopicList.jsp?topicId=${bean.topic.id}">查看回复</a></p></c:if>
  </c:otherwise>
</c:choose>
</body>
</html>
