<% String beanId = "studentFileInfoSearch"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>资源搜索</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程资源搜索</h1>
<form method="get" action="fileInfoSearch.jsp">
  <select name="searchField">
    <option value="name" ${bean.searchField == 'name' ? 'selected' : ''}>名称</option>
    <option value="description" ${bean.searchField == 'description' ? 'selected' : ''}>说明</option>
    <option value="keyword" ${bean.searchField == 'keyword' ? 'selected' : ''}>关键字</option>
  </select>
  <input type="text" name="searchContent" value="<c:out value='${bean.searchContent}'/>"/>
  类型 (MIME): <input type="text" name="mimeType" value="<c:out value='${bean.mimeType}'/>"/>
  排序: <select name="sortProperty">
    <option value="id" ${bean.sortProperty == 'id' ? 'selected' : ''}>编号</option>
    <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
    <option value="size" ${bean.sortProperty == 'size' ? 'selected' : ''}>大小</option>
  </select>
  <label><input type="checkbox" name="ascending" value="true" ${bean.ascending ? 'checked' : ''}/>升序</label>
  <button type="submit">搜索</button>
</form>
<table border="1">
  <tr><th>名称</th><th>位置</th><th>大小</th><th>说明</th></tr>
  <c:forEach var="item" items="${bean.page.page.data}">
    <tr>
      <td><a href="${pageContext.request.contextPath}/FileDownload?fileId=${item.id}"><c:out value="${item.name}"/></a></td>
      <td><a href="fileList.jsp?fileInfoId=${item.parent.id}"><c:out value="${item.parent.name}"/></a></td>
      <td>${item.size}</td>
      <td><c:out value="${item.description}"/></td>
    </tr>
  </c:forEach>
</table>
<c:set var="pagerNav" value="${bean.page}"/>
<c:set var="pagerParam" value="page.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
