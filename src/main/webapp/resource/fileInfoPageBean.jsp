<% String beanId = "resourceFileInfoPageBean"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>文件信息</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>文件信息</h1>
<c:choose>
<c:when test="${empty bean.fileInfo}"><p>文件不存在。<a href="userFileTreePageBean.jsp">个人文件夹</a></p></c:when>
<c:otherwise>
<c:set var="fi" value="${bean.fileInfo}"/>
<table border="1">
  <tr><th>名称</th><td><c:out value="${fi.name}"/></td></tr>
  <tr><th>扩展名</th><td><c:out value="${fi.extension}"/></td></tr>
  <tr><th>MIME类型</th><td><c:out value="${fi.mimeType}"/></td></tr>
  <tr><th>大小(字节)</th><td>${fi.size}</td></tr>
  <tr><th>描述</th><td><c:out value="${fi.description}"/></td></tr>
  <tr><th>关键字</th><td><c:out value="${fi.keyword}"/></td></tr>
  <tr><th>路径</th><td><c:out value="${fi.path}"/></td></tr>
  <tr><th>所有者</th><td><c:out value="${fi.ownerAccount}"/></td></tr>
  <tr><th>创建时间</th><td><fmt:formatDate value="${fi.createTime}" pattern="yyyy-MM-dd HH:mm"/></td></tr>
  <tr><th>修改时间</th><td><fmt:formatDate value="${fi.lastModifyTime}" pattern="yyyy-MM-dd HH:mm"/></td></tr>
</table>
<p>
  <c:if test="${fi.fileType == 0}"><a href="${pageContext.request.contextPath}/FileDownload?fileId=${fi.id}">下载</a> |
    <c:if test="${fi.editOnlineFlag == 1}"><a href="editOnlinePageBean.jsp?fileInfoId=${fi.id}">在线编辑</a> |</c:if></c:if>
  <c:if test="${fi.url}"><a href="<c:out value='${fi.relativePath}'/>">打开链接</a> |</c:if>
  <a href="fileListPageBean.jsp?fileInfoId=${fi.parent.id}">返回文件夹</a>
</p>
</c:otherwise>
</c:choose>
</body>
</html>
