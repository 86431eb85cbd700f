<% String beanId = "resourceFileListPageBean"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>个人文件</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<h1>个人文件: <c:out value="${bean.parent.name}"/></h1>
<c:choose>
<c:when test="${empty bean.parent}"><p>请从<a href="userFileTreePageBean.jsp">个人文件夹</a>选择文件夹。</p></c:when>
<c:otherwise>
<p>
  <c:if test="${not bean.topFolder}"><a href="fileListPageBean.jsp?fileInfoId=${bean.parent.parent.id}">上一级</a> |</c:if>
  <a href="userFileTreePageBean.jsp">文件夹目录</a> |
  <a href="folderEdit.jsp?parentId=${bean.fileInfoId}">新建文件夹</a> |
  <a href="uploadPersonalFile.jsp?parentId=${bean.fileInfoId}">上传文件</a> |
  <a href="editOnlinePageBean.jsp?parentId=${bean.fileInfoId}">在线新建</a> |
  <a href="editUrlPageBean.jsp?parentId=${bean.fileInfoId}">新建链接</a> |
  <a href="fileInfoSearchPageBean.jsp">搜索</a>
</p>
<form method="post" action="fileListPageBean.jsp">
<input type="hidden" name="fileInfoId" value="${bean.fileInfoId}"/>
<table border="1">
  <tr><th></th>
    <th><a href="fileListPageBean.jsp?fileInfoId=${bean.fileInfoId}&amp;sortProperty=name&amp;ascending=${!bean.ascending}">名称</a></th>
    <th>类型</th><th>大小</th>
    <th><a href="fileListPageBean.jsp?fileInfoId=${bean.fileInfoId}&amp;sortProperty=lastModifyTime&amp;ascending=${!bean.ascending}">修改时间</a></th>
    <th>操作</th></tr>
  <c:forEach var="f" items="${bean.page.page.data}">
  <tr>
    <td><input type="checkbox" name="fileId" value="${f.id}"/></td>
    <c:choose>
      <c:when test="${f.directory}">
        <td><a href="fileListPageBean.jsp?fileInfoId=${f.id}"><c:out value="${f.name}"/></a></td><td>文件夹</td><td></td>
      </c:when>
      <c:when test="${f.url}">
        <td><a href="<c:out value='${f.relativePath}'/>"><c:out value="${f.name}"/></a></td><td>链接</td><td></td>
      </c:when>
      <c:otherwise>
        <td><a href="fileInfoPageBean.jsp?fileInfoId=${f.id}"><c:out value="${f.name}"/></a></td><td>文件</td><td>${f.size}</td>
      </c:otherwise>
    </c:choose>
    <td><fmt:formatDate value="${f.lastModifyTime}" pattern="yyyy-MM-dd HH:mm"/></td>
    <td>
      <c:if test="${f.directory}"><a href="folderEdit.jsp?fileInfoId=${f.id}">重命名</a>
        <a href="${ctx}/Download?type=folder&amp;resourceId=${bean.fileInfoId}&amp;fileItem=${f.id}">打包下载</a></c:if>
      <c:if test="${f.url}"><a href="editUrlPageBean.jsp?fileInfoId=${f.id}">编辑</a></c:if>
      <c:if test="${f.fileType == 0}">
        <c:if test="${f.editOnlineFlag == 1}"><a href="editOnlinePageBean.jsp?fileInfoId=${f.id}">编辑</a></c:if>
        <a href="${ctx}/FileDownload?fileId=${f.id}">下载</a></c:if>
    </td>
  </tr>
  </c:forEach>
</table>
<button type="submit" name="action_attribute_name" value="delete">删除选中</button>
<button type="submit" formaction="moveFileInfo.jsp" formmethod="get">移动选中</button>
</form>
<c:set var="pagerNav" value="${bean.page}"/><c:set var="pagerParam" value="page.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</c:otherwise>
</c:choose>
</body>
</html>
