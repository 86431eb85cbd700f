<% String beanId = "teacherMoveFileInfo"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>移动资源</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>移动资源</h1>
<c:choose>
<c:when test="${bean.actionSuccess}">
  <p><a href="fileList.jsp?fileInfoId=${param.directoryId}">打开目标文件夹</a></p>
</c:when>
<c:when test="${empty bean.parent}"><p>请从<a href="courseFileTree.jsp">课程资源目录</a>选择要移动的资源。</p></c:when>
<c:otherwise>
<p>待移动:
  <c:forEach var="m" items="${bean.fileInfoToMove.fileInfoList}"><c:out value="${m.name}"/>; </c:forEach>
  <c:if test="${empty bean.fileInfoToMove.fileInfoList}">(未选择)</c:if></p>
<p>当前位置: <c:out value="${bean.parent.name}"/>
  <c:if test="${not bean.topFolder}">| <a href="moveFileInfo.jsp?fileInfoId=${bean.parent.parent.id}">上一级</a></c:if></p>
<form method="post" action="moveFileInfo.jsp">
  <input type="hidden" name="fileInfoId" value="${bean.fileInfoId}"/>
  <input type="hidden" name="directoryId" value="${bean.fileInfoId}"/>
  <button type="submit" name="action_attribute_name" value="move">移动到当前文件夹</button>
</form>
<h2>子文件夹</h2>
<table border="1">
  <tr><th><a href="moveFileInfo.jsp?fileInfoId=${bean.fileInfoId}&amp;sortProperty=name&amp;ascending=${!bean.ascending}">名称</a></th><th></th></tr>
  <c:forEach var="d" items="${bean.page.page.data}">
  <tr><td><a href="moveFileInfo.jsp?fileInfoId=${d.id}"><c:out value="${d.name}"/></a></td>
    <td><form method="post" action="moveFileInfo.jsp">
      <input type="hidden" name="fileInfoId" value="${bean.fileInfoId}"/>
      <input type="hidden" name="directoryId" value="${d.id}"/>
      <button type="submit" name="action_attribute_name" value="move">移动到此</button></form></td></tr>
  </c:forEach>
</table>
<c:set var="pagerNav" value="${bean.page}"/><c:set var="pagerParam" value="page.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
<h2>当前文件夹内容</h2>
<ul><c:forEach var="f" items="${bean.resultList}"><li><c:out value="${f.name}"/></li></c:forEach></ul>
<p><a href="fileList.jsp?fileInfoId=${bean.fileInfoId}">返回文件夹</a></p>
</c:otherwise>
</c:choose>
</body>
</html>
