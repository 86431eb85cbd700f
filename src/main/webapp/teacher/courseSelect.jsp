<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The teacher's current course (courseDataHelper, session scoped): the teacher pages work on it.
     teacherCourseId picks one of the courses the teacher teaches. --%>
<%
    com.lorbero.llms.webapp.bean.helper.CourseDataHelper courseHelper = (com.lorbero.llms.webapp.bean.helper.CourseDataHelper)
        org.springframework.web.context.support.WebApplicationContextUtils
            .getRequiredWebApplicationContext(application).getBean("courseDataHelper");
    courseHelper.refreshTeacherCourses();
    String teacherCourseId = request.getParameter("teacherCourseId");
    if (teacherCourseId != null && teacherCourseId.matches("\\d{1,18}")) {
        courseHelper.setTeacherCourseId(Long.valueOf(teacherCourseId));
    }
    request.setAttribute("courseHelper", courseHelper);
%>
<html>
<head><title>选择课程</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>选择课程</h1>
<p>当前课程: <c:out value="${courseHelper.teacherCourse.name}" default="(无)"/></p>
<table border="1">
  <tr><th>课程</th><th>学期</th><th>院系</th><th></th></tr>
  <c:forEach var="item" items="${courseHelper.teacherCourses}">
    <tr>
      <td><c:out value="${item.name}"/></td>
      <td><c:out value="${item.termCode.name}"/></td>
      <td><c:out value="${item.department.name}"/></td>
      <td><c:choose><c:when test="${item.id == courseHelper.teacherCourse.id}">当前</c:when>
        <c:otherwise><a href="courseSelect.jsp?teacherCourseId=${item.id}">选择</a></c:otherwise></c:choose></td>
    </tr>
  </c:forEach>
</table>
<p><a href="courseApplyEdit.jsp">申请开课</a></p>
</body>
</html>
