<% String beanId = "discussCourseTopicEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程讨论</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改讨论' : '发起讨论'}<c:if test="${not empty bean.course}">: <c:out value="${bean.course.name}"/></c:if></h1>
<p><a href="courseTopicList.jsp?courseId=${bean.courseId}">返回课程讨论</a>
  <c:if test="${bean.actionSuccess}"> | <a href="courseTopicDetail.jsp?courseId=${bean.courseId}&amp;topicId=${bean.topic.id}">查看讨论</a></c:if></p>
<c:if test="${not empty bean.topic}">
<form method="post" action="courseTopicEdit.jsp">
  <input type="hidden" name="courseId" value="${bean.courseId}"/>
  <input type="hidden" name="topicId" value="${bean.topic.id}"/>
  <p>标题: <input type="text" name="topic.name" value="<c:out value='${bean.topic.name}'/>"/></p>
  <p>内容: <textarea name="topic.content" rows="8" cols="60"><c:out value="${bean.topic.content}"/></textarea></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
</c:if>
</body>
</html>
