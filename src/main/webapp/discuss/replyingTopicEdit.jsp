<% String beanId = "discussReplyingTopicEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>回复</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改回复' : '回复'}: <c:out value="${bean.replyToTopic.name}"/></h1>
<div><c:out value="${bean.replyToTopic.content}"/></div>
<p><a href="replyingTopicList.jsp?topicId=${bean.replyingTopicId}">返回主题</a></p>
<c:if test="${not empty bean.topic}">
<form method="post" action="replyingTopicEdit.jsp">
  <input type="hidden" name="replyingTopicId" value="${bean.replyingTopicId}"/>
  <input type="hidden" name="replyToTopicId" value="${bean.replyToTopicId}"/>
  <input type="hidden" name="topicId" value="${bean.topic.id}"/>
  <p>标题: <input type="text" name="topic.name" value="<c:out value='${bean.topic.name}'/>"/></p>
  <p>内容: <textarea name="topic.content" rows="8" cols="60"><c:out value="${bean.topic.content}"/></textarea></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
</c:if>
</body>
</html>
