<% String beanId = "resourceFileInfoSearchPageBean"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>搜索个人文件</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>搜索个人文件</h1>
<form method="get" action="fileInfoSearchPageBean.jsp">
  <select name="searchField">
    <option value="name">名称</option>
    <option value="description" ${bean.searchField == 'description' ? 'selected' : ''}>描述</option>
    <option value="keyword" ${bean.searchField == 'keyword' ? 'selected' : ''}>关键字</option>
    <option value="extension" ${bean.searchField == 'extension' ? 'selected' : ''}>扩展名</option>
  </select>
  包含 <input type="text" name="searchContent" value="<c:out value='${bean.searchContent}'/>"/>
  <p>类型(不选为全部):
    <c:forEach var="m" items="text/plain,text/html,application/pdf,image/png,image/jpeg,application/zip">
      <label><input type="radio" name="mimeType" value="${m}" ${bean.mimeType == m ? 'checked' : ''}/>${m}</label>
    </c:forEach></p>
  <p>排序: <select name="sortProperty">
    <option value="id">上传顺序</option>
    <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
    <option value="size" ${bean.sortProperty == 'size' ? 'selected' : ''}>大小</option>
    <option value="lastModifyTime" ${bean.sortProperty == 'lastModifyTime' ? 'selected' : ''}>修改时间</option>
  </select>
  <label><input type="checkbox" name="ascending" value="true" ${bean.ascending ? 'checked' : ''}/>升序</label>
  <button type="submit">搜索</button> <a href="fileInfoSearchPageBean.jsp">清除条件</a></p>
</form>
<table border="1">
  <tr><th>名称</th><th>类型</th><th>大小</th><th>修改时间</th><th></th></tr>
  <c:forEach var="f" items="${bean.page.page.data}">
  <tr>
    <td><a href="fileInfoPageBean.jsp?fileInfoId=${f.id}"><c:out value="${f.name}"/></a></td>
    <td><c:out value="${f.mimeType}"/></td><td>${f.size}</td>
    <td><fmt:formatDate value="${f.lastModifyTime}" pattern="yyyy-MM-dd HH:mm"/></td>
    <td><c:choose><c:when test="${f.url}"><a href="<c:out value='${f.relativePath}'/>">打开</a></c:when>
      <c:otherwise><a href="${pageContext.request.contextPath}/FileDownload?fileId=${f.id}">下载</a></c:otherwise></c:choose>
      <a href="fileListPageBean.jsp?fileInfoId=${f.parent.id}">所在文件夹</a></td>
  </tr>
  </c:forEach>
</table>
<c:set var="pagerNav" value="${bean.page}"/><c:set var="pagerParam" value="page.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
