<% String beanId = "managerClassOrgEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>班级</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改' : '新建'}班级</h1>
<form method="post" action="classOrgEdit.jsp">
  <c:if test="${not empty bean.classOrg.id}"><input type="hidden" name="classOrgId" value="${bean.classOrg.id}"/></c:if>
  <p>名称: <input type="text" name="classOrg.name" value="<c:out value='${bean.classOrg.name}'/>"/></p>
  <p>年级: <input type="text" name="classOrg.grade" value="<c:out value='${bean.classOrg.grade}'/>"/></p>
  <p>院系: <select name="departmentId" onchange="this.form.submit()"><option value="">--</option>
    <c:forEach var="d" items="${bean.departmentList}"><option value="<c:out value='${d.id}'/>" ${d.id == bean.departmentId ? 'selected' : ''}><c:out value="${d.name}"/></option></c:forEach></select></p>
  <p>专业: <select name="majorId"><option value="0">--</option>
    <c:forEach var="m" items="${bean.majorList}"><option value="${m.id}" ${m.id == bean.majorId ? 'selected' : ''}><c:out value="${m.name}"/></option></c:forEach></select></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button>
    <a href="classOrgList.jsp">返回列表</a>
    <c:if test="${not empty bean.classOrg.id}"><a href="classOrgStudentList.jsp?classOrgId=${bean.classOrg.id}">班级学生</a></c:if></p>
</form>
</body>
</html>
