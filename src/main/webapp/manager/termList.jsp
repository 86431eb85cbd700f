<% String beanId = "managerTermList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>学期</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>学期</h1>
<form method="post" action="termList.jsp">
  <p>名称含: <input type="text" name="searchContent" value="<c:out value='${bean.searchContent}'/>"/>
    届别: <select name="classYearCode"><option value="">全部</option>
      <c:forEach var="y" items="${bean.classYearList}"><option value="<c:out value='${y.code}'/>" ${y.code == bean.classYearCode ? 'selected' : ''}><c:out value="${y.name}"/></option></c:forEach></select>
    排序: <select name="sortProperty">
      <option value="id">代码</option>
      <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
      <option value="beginDate" ${bean.sortProperty == 'beginDate' ? 'selected' : ''}>开始日期</option>
    </select>
    <select name="ascending"><option value="true">升序</option><option value="false" ${bean.ascending ? '' : 'selected'}>降序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>代码</th><th>名称</th><th>届别</th><th>开始日期</th><th>结束日期</th><th></th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="termCode" value="<c:out value='${item.code}'/>"/></td>
        <td><c:out value="${item.code}"/></td>
        <td><c:out value="${item.name}"/></td>
        <td><c:out value="${item.classYear.name}"/></td>
        <td><fmt:formatDate value="${item.beginDate}" pattern="yyyy-MM-dd"/></td>
        <td><fmt:formatDate value="${item.endDate}" pattern="yyyy-MM-dd"/></td>
        <td><c:url value="termEdit.jsp" var="editUrl"><c:param name="termCode" value="${item.code}"/></c:url><a href="${editUrl}">修改</a></td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="delete" onclick="return confirm('<c:out value="${bean.deleteConfirmMsg}"/>')">删除</button>
    <a href="termEdit.jsp">新建学期</a></p>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
