<% String beanId = "managerAdminList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>管理员</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>管理员</h1>
<form method="post" action="adminList.jsp">
  <p>姓名 (精确): <input type="text" name="searchContent" value="<c:out value='${bean.searchContent}'/>"/>
    帐号: <input type="text" name="params.account" value="<c:out value='${bean.params.account}'/>"/>
    姓名含: <input type="text" name="params.name" value="<c:out value='${bean.params.name}'/>"/>
    排序: <select name="sortProperty">
      <option value="id">编号</option>
      <option value="account" ${bean.sortProperty == 'account' ? 'selected' : ''}>帐号</option>
      <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>姓名</option>
    </select>
    <select name="ascending"><option value="true">升序</option><option value="false" ${bean.ascending ? '' : 'selected'}>降序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>帐号</th><th>姓名</th><th>系统管理员</th><th>院系管理员</th><th>电子邮件</th><th></th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="userId" value="${item.id}"/></td>
        <td><c:out value="${item.account}"/></td>
        <td><c:out value="${item.name}"/></td>
        <td>${item.admin ? '是' : '否'}</td>
        <td>${item.manager ? '是' : '否'}</td>
        <td><c:out value="${item.contact.email}"/></td>
        <td><a href="adminEdit.jsp?userId=${item.id}">修改</a></td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="delete" onclick="return confirm('<c:out value="${bean.deleteConfirmMsg}"/>')">删除</button>
    <a href="adminEdit.jsp">新建管理员</a></p>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
