<% String beanId = "teacherCourseDistrictEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程公告区</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程公告区${bean.editMode ? '设置' : '创建'}</h1>
<c:choose>
  <c:when test="${empty bean.courseDistrict}"><p>请先<a href="courseSelect.jsp">选择课程</a>。</p></c:when>
  <c:otherwise>
<form method="post" action="courseDistrictEdit.jsp">
  <c:if test="${not empty bean.courseDistrict.id}"><input type="hidden" name="courseDistrictId" value="${bean.courseDistrict.id}"/></c:if>
  <p>课程: <c:out value="${bean.courseDistrict.course.name}"/></p>
  <p>公告区名称: <input type="text" name="courseDistrict.district.name" value="<c:out value='${bean.courseDistrict.district.name}'/>"/></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
<c:if test="${bean.editMode}"><p><a href="bulletinList.jsp">课程公告</a></p></c:if>
  </c:otherwise>
</c:choose>
</body>
</html>
