<% String beanId = "managerDepartmentEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>院系</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改' : '新建'}院系</h1>
<form method="post" action="departmentEdit.jsp">
  <c:choose>
    <c:when test="${bean.editMode}">
      <input type="hidden" name="departmentId" value="<c:out value='${bean.department.id}'/>"/>
      <p>编号: <c:out value="${bean.department.id}"/></p>
    </c:when>
    <c:otherwise>
      <p>编号: <input type="text" name="department.id" value="<c:out value='${bean.department.id}'/>"/></p>
    </c:otherwise>
  </c:choose>
  <p>名称: <input type="text" name="department.name" value="<c:out value='${bean.department.name}'/>"/></p>
  <p>类型 (0 学院): <input type="text" name="department.type" value="<c:out value='${empty bean.department.type ? 0 : bean.department.type}'/>"/></p>
  <p>启用: <select name="department.enabled">
      <option value="true">是</option>
      <option value="false" ${bean.department.enabled == false ? 'selected' : ''}>否</option>
    </select></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button>
    <a href="departmentList.jsp">返回列表</a></p>
</form>
</body>
</html>
