<% String beanId = "teacherStudentGroupEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>学生小组</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>学生小组${bean.editMode ? '修改' : '新建'}</h1>
<p><a href="studentGroupList.jsp">返回列表</a></p>
<form method="post" action="studentGroupEdit.jsp">
  <c:if test="${not empty bean.studentGroup.id}"><input type="hidden" name="studentGroupId" value="${bean.studentGroup.id}"/></c:if>
  <p>课程: <c:out value="${bean.studentGroup.course.name}"/></p>
  <p>名称: <input type="text" name="studentGroup.name" value="<c:out value='${bean.studentGroup.name}'/>"/></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
</body>
</html>
