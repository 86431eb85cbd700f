<% String beanId = "managerDepartmentList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>院系</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>院系</h1>
<form method="post" action="departmentList.jsp">
  <p>名称 (精确): <input type="text" name="searchContent" value="<c:out value='${bean.searchContent}'/>"/>
    名称含: <input type="text" name="params.name" value="<c:out value='${bean.params.name}'/>"/>
    类型 (-1 全部): <input type="text" name="params.type" size="3" value="<c:out value='${empty bean.params.type ? -1 : bean.params.type}'/>"/>
    启用: <select name="enabled">
      <option value="-1">全部</option>
      <option value="1" ${bean.enabled == 1 ? 'selected' : ''}>是</option>
      <option value="0" ${bean.enabled == 0 ? 'selected' : ''}>否</option>
    </select>
    排序: <select name="sortProperty">
      <option value="id">编号</option>
      <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
      <option value="type" ${bean.sortProperty == 'type' ? 'selected' : ''}>类型</option>
    </select>
    <select name="ascending"><option value="true">升序</option><option value="false" ${bean.ascending ? '' : 'selected'}>降序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>编号</th><th>名称</th><th>类型</th><th>启用</th><th></th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="departmentId" value="<c:out value='${item.id}'/>"/></td>
        <td><c:out value="${item.id}"/></td>
        <td><c:out value="${item.name}"/></td>
        <td><c:out value="${item.type}"/></td>
        <td>${item.enabled ? '是' : '否'}</td>
        <td><c:url value="departmentEdit.jsp" var="editUrl"><c:param name="departmentId" value="${item.id}"/></c:url><a href="${editUrl}">修改</a>
          <c:url value="majorList.jsp" var="majorsUrl"><c:param name="departmentId" value="${item.id}"/></c:url><a href="${majorsUrl}">专业</a></td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="delete" onclick="return confirm('<c:out value="${bean.deleteConfirmMsg}"/>')">删除</button>
    <a href="departmentEdit.jsp">新建院系</a></p>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
