<% String beanId = "managerMajorList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>专业</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>专业</h1>
<form method="post" action="majorList.jsp">
  <p>院系编号: <input type="text" name="departmentId" size="8" value="<c:out value='${bean.departmentId}'/>"/>
    名称 (精确): <input type="text" name="searchContent" value="<c:out value='${bean.searchContent}'/>"/>
    名称含: <input type="text" name="params.name" value="<c:out value='${bean.params.name}'/>"/>
    类型: <select name="params.majorType">
      <option value="-1">全部</option>
      <option value="0" ${bean.params.majorType == 0 ? 'selected' : ''}>本科</option>
      <option value="1" ${bean.params.majorType == 1 ? 'selected' : ''}>硕士</option>
      <option value="2" ${bean.params.majorType == 2 ? 'selected' : ''}>博士</option>
    </select>
    启用: <select name="enabled">
      <option value="-1">全部</option>
      <option value="1" ${bean.enabled == 1 ? 'selected' : ''}>是</option>
      <option value="0" ${bean.enabled == 0 ? 'selected' : ''}>否</option>
    </select>
    排序: <select name="sortProperty">
      <option value="id">编号</option>
      <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
      <option value="department.id" ${bean.sortProperty == 'department.id' ? 'selected' : ''}>院系</option>
    </select>
    <select name="ascending"><option value="true">升序</option><option value="false" ${bean.ascending ? '' : 'selected'}>降序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>编号</th><th>名称</th><th>院系</th><th>类型</th><th>启用</th><th></th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="majorId" value="${item.id}"/></td>
        <td>${item.id}</td>
        <td><c:out value="${item.name}"/></td>
        <td><c:out value="${item.department.name}"/></td>
        <td>${item.majorType == 1 ? '硕士' : (item.majorType == 2 ? '博士' : '本科')}</td>
        <td>${item.enabled ? '是' : '否'}</td>
        <td><a href="majorEdit.jsp?majorId=${item.id}">修改</a></td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="delete" onclick="return confirm('<c:out value="${bean.deleteConfirmMsg}"/>')">删除</button>
    <c:url value="majorEdit.jsp" var="newUrl"><c:param name="departmentId" value="${bean.departmentId}"/></c:url><a href="${newUrl}">新建专业</a></p>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
