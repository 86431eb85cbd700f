<% String beanId = "managerMajorEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>专业</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改' : '新建'}专业</h1>
<form method="post" action="majorEdit.jsp">
  <c:if test="${bean.editMode}"><input type="hidden" name="majorId" value="${bean.major.id}"/></c:if>
  <p>名称: <input type="text" name="major.name" value="<c:out value='${bean.major.name}'/>"/></p>
  <p>院系: <select name="departmentId"><option value="">--</option>
    <c:forEach var="d" items="${bean.departmentList}"><option value="<c:out value='${d.id}'/>" ${d.id == bean.departmentId ? 'selected' : ''}><c:out value="${d.name}"/></option></c:forEach></select></p>
  <p>类型: <select name="major.majorType">
      <option value="0">本科</option>
      <option value="1" ${bean.major.majorType == 1 ? 'selected' : ''}>硕士</option>
      <option value="2" ${bean.major.majorType == 2 ? 'selected' : ''}>博士</option>
    </select></p>
  <p>启用: <select name="major.enabled">
      <option value="true">是</option>
      <option value="false" ${bean.major.enabled == false ? 'selected' : ''}>否</option>
    </select></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button>
    <c:url value="majorList.jsp" var="listUrl"><c:param name="departmentId" value="${bean.departmentId}"/></c:url><a href="${listUrl}">返回列表</a></p>
</form>
</body>
</html>
