<% String beanId = "teacherCourseFileTree"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<%@ taglib prefix="f" tagdir="/WEB-INF/tags" %>
<html>
<head><title>课程资源目录</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程资源目录</h1>
<c:choose>
  <c:when test="${empty bean.resourceRoot}"><p>您还没有任教的课程。</p></c:when>
  <c:otherwise>
    <p>课程: <c:out value="${bean.resourceRoot.course.name}"/> | <a href="fileInfoSearch.jsp">搜索资源</a></p>
    <ul><f:fileTree node="${bean.resourceRoot.fileRoot}" tree="${bean.resourceMapTree}" listPage="fileList.jsp"/></ul>
  </c:otherwise>
</c:choose>
</body>
</html>
