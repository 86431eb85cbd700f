<% String beanId = "studentFileList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>目录</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>目录: <c:out value="${bean.parent.name}"/></h1>
<c:if test="${not empty bean.parent}">
<p><c:choose>
  <c:when test="${bean.resourceFolder}"><a href="courseResourceList.jsp">返回课程资源</a></c:when>
  <c:otherwise><a href="fileList.jsp?fileInfoId=${bean.parent.parent.id}">上一级</a></c:otherwise>
</c:choose></p>
</c:if>
<form method="get" action="fileList.jsp">
  <input type="hidden" name="fileInfoId" value="${bean.fileInfoId}"/>
  排序: <select name="sortProperty">
    <option value="id" ${bean.sortProperty == 'id' ? 'selected' : ''}>编号</option>
    <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
    <option value="size" ${bean.sortProperty == 'size' ? 'selected' : ''}>大小</option>
    <option value="lastModifyTime" ${bean.sortProperty == 'lastModifyTime' ? 'selected' : ''}>修改时间</option>
  </select>
  <label><input type="checkbox" name="ascending" value="true" ${bean.ascending ? 'checked' : ''}/>升序</label>
  <button type="submit">排序</button>
</form>
<table border="1">
  <tr><th>名称</th><th>大小</th><th>修改时间</th><th>说明</th></tr>
  <c:forEach var="item" items="${bean.page.page.data}">
    <tr>
      <td><c:choose><c:when test="${item.fileType == 1}"><a href="fileList.jsp?fileInfoId=${item.id}">[目录] <c:out value="${item.name}"/></a></c:when>
        <c:otherwise><a href="${pageContext.request.contextPath}/FileDownload?fileId=${item.id}"><c:out value="${item.name}"/></a></c:otherwise></c:choose></td>
      <td>${item.size}</td>
      <td><fmt:formatDate value="${item.lastModifyTime}" pattern="yyyy-MM-dd HH:mm"/></td>
      <td><c:out value="${item.description}"/></td>
    </tr>
  </c:forEach>
</table>
<c:set var="pagerNav" value="${bean.page}"/>
<c:set var="pagerParam" value="page.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
