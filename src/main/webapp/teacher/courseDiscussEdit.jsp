<% String beanId = "teacherCourseDiscussEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程讨论区</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程讨论区${bean.editMode ? '设置' : '创建'}</h1>
<c:choose>
  <c:when test="${empty bean.courseDiscuss}"><p>请先<a href="courseSelect.jsp">选择课程</a>。</p></c:when>
  <c:otherwise>
<form method="post" action="courseDiscussEdit.jsp">
  <p>课程: <c:out value="${bean.courseDiscuss.course.name}"/></p>
  <p>讨论区名称: <input type="text" name="courseDiscuss.board.name" value="<c:out value='${bean.courseDiscuss.board.name}'/>"/></p>
  <p>允许发帖: <select name="courseDiscuss.board.publishable"><option value="true">是</option><option value="false" ${bean.courseDiscuss.board.publishable ? '' : 'selected'}>否</option></select></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
<c:if test="${bean.editMode}"><p><a href="topicList.jsp">讨论区主题</a></p></c:if>
  </c:otherwise>
</c:choose>
</body>
</html>
