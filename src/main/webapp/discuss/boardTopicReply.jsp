<% String beanId = "discussBoardTopicReply"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>回复帖子</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>回复: <c:out value="${bean.replyToTopic.name}"/></h1>
<div><c:out value="${bean.replyToTopic.content}"/></div>
<p><a href="boardTopicDetail.jsp?topicId=${bean.replyingTopicId}">返回帖子</a></p>
<c:if test="${not bean.actionSuccess}">
<form method="post" action="boardTopicReply.jsp">
  <input type="hidden" name="replyToTopicId" value="${bean.replyToTopicId}"/>
  <input type="hidden" name="replyingTopicId" value="${bean.replyingTopicId}"/>
  <p>标题: <input type="text" name="name" value="<c:out value='${bean.name}'/>"/></p>
  <p>内容: <textarea name="content" rows="8" cols="60"><c:out value="${bean.content}"/></textarea></p>
  <p><button type="submit" name="action_attribute_name" value="save">回复</button></p>
</form>
</c:if>
</body>
</html>
