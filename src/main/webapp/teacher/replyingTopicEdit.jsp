<% String beanId = "teacherReplyingTopicEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>回复</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<c:choose>
  <c:when test="${empty bean.replyingTopic}"><p>主题不存在。 <a href="topicList.jsp">课程讨论</a></p></c:when>
  <c:otherwise>
<h1>回复${bean.editMode ? '修改' : ''}: <c:out value="${bean.replyingTopic.name}"/></h1>
<p><a href="replyingTopicList.jsp?topicId=${bean.replyingTopicId}">返回主题</a></p>
<c:if test="${bean.replyToTopicId > 0 and not empty bean.replyToTopic}">
  <blockquote><c:out value="${bean.replyToTopic.authorAccount}"/>: <c:out value="${bean.replyToTopic.content}"/></blockquote>
</c:if>
<form method="post" action="replyingTopicEdit.jsp">
  <input type="hidden" name="replyingTopicId" value="${bean.replyingTopicId}"/>
  <c:if test="${not empty bean.topic.id}"><input type="hidden" name="topicId" value="${bean.topic.id}"/></c:if>
  <c:if test="${bean.replyToTopicId > 0}"><input type="hidden" name="replyToTopicId" value="${bean.replyToTopicId}"/></c:if>
  <p>标题: <input type="text" name="topic.name" value="<c:out value='${bean.topic.name}'/>"/></p>
  <p>内容:<br/><textarea name="topic.content" rows="8" cols="60"><c:out value="${bean.topic.content}"/></textarea></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
  </c:otherwise>
</c:choose>
</body>
</html>
