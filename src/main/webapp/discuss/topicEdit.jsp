<% String beanId = "discussTopicEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>主题</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改主题' : '发表主题'}</h1>
<p><a href="topicList.jsp?boardId=${bean.boardId}">返回主题列表</a>
  <c:if test="${bean.actionSuccess}"> | <a href="replyingTopicList.jsp?topicId=${bean.topic.id}">查看主题</a></c:if></p>
<c:if test="${not empty bean.topic}">
<form method="post" action="topicEdit.jsp">
  <input type="hidden" name="boardId" value="${bean.boardId}"/>
  <input type="hidden" name="topicId" value="${bean.topic.id}"/>
  <p>标题: <input type="text" name="topic.name" value="<c:out value='${bean.topic.name}'/>"/></p>
  <p>内容: <textarea name="topic.content" rows="8" cols="60"><c:out value="${bean.topic.content}"/></textarea></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
</c:if>
</body>
</html>
