<% String beanId = "managerClassYearList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>届别</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>届别</h1>
<form method="post" action="classYearList.jsp">
  <p>名称含: <input type="text" name="searchContent" value="<c:out value='${bean.searchContent}'/>"/>
    排序: <select name="sortProperty">
      <option value="id">代码</option>
      <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
      <option value="beginDate" ${bean.sortProperty == 'beginDate' ? 'selected' : ''}>开始日期</option>
    </select>
    <select name="ascending"><option value="true">升序</option><option value="false" ${bean.ascending ? '' : 'selected'}>降序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>代码</th><th>名称</th><th>开始日期</th><th>结束日期</th><th></th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="classYearCode" value="<c:out value='${item.code}'/>"/></td>
        <td><c:out value="${item.code}"/></td>
        <td><c:out value="${item.name}"/></td>
        <td><fmt:formatDate value="${item.beginDate}" pattern="yyyy-MM-dd"/></td>
        <td><fmt:formatDate value="${item.endDate}" pattern="yyyy-MM-dd"/></td>
        <td><c:url value="classYearEdit.jsp" var="editUrl"><c:param name="classYearCode" value="${item.code}"/></c:url><a href="${editUrl}">修改</a>
          <c:url value="termList.jsp" var="termsUrl"><c:param name="classYearCode" value="${item.code}"/></c:url><a href="${termsUrl}">学期</a></td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="delete" onclick="return confirm('<c:out value="${bean.deleteConfirmMsg}"/>')">删除</button>
    <a href="classYearEdit.jsp">新建届别</a></p>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
