<% String beanId = "managerAdminEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>管理员</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改' : '新建'}管理员</h1>
<form method="post" action="adminEdit.jsp">
  <c:if test="${bean.editMode}"><input type="hidden" name="userId" value="${bean.userId}"/></c:if>
  <p>帐号: <input type="text" name="user.account" value="<c:out value='${bean.user.account}'/>"/>
    <button type="submit" name="action_attribute_name" value="check">检查帐号</button>
    <c:if test="${bean.accountExists}">该帐号已存在${bean.editMode ? '，已载入以便授予管理权限' : '，已是管理员'}</c:if></p>
  <p>密码${bean.editMode ? ' (留空不修改)' : ''}: <input type="password" name="password"/></p>
  <p>姓名: <input type="text" name="user.name" value="<c:out value='${bean.user.name}'/>"/></p>
  <p>性别: <select name="user.sex"><option value="男">男</option><option value="女" ${bean.user.sex == '女' ? 'selected' : ''}>女</option></select></p>
  <p>出生日期 (yyyy-MM-dd): <input type="text" name="birthDate" value="<c:out value='${bean.birthDate}'/>"/></p>
  <p>电子邮件: <input type="text" name="user.contact.email" value="<c:out value='${bean.user.contact.email}'/>"/></p>
  <p>角色: <label><input type="checkbox" name="roles" value="admin" ${bean.user.admin ? 'checked' : ''}/>系统管理员</label>
    <label><input type="checkbox" name="roles" value="manager" ${bean.user.manager ? 'checked' : ''}/>院系管理员</label></p>
  <p>管理的院系 (院系管理员):
    <c:forEach var="d" items="${bean.departments}">
      <label><input type="checkbox" name="departmentId" value="<c:out value='${d.id}'/>" ${not empty bean.existsIdMap[d.id] ? 'checked' : ''}/><c:out value="${d.name}"/></label>
    </c:forEach></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button>
    <a href="adminList.jsp">返回列表</a></p>
</form>
</body>
</html>
