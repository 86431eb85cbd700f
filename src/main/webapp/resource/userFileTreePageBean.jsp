<% String beanId = "resourceUserFileTreePageBean"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<%@ taglib prefix="f" tagdir="/WEB-INF/tags" %>
<html>
<head><title>个人文件夹</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>个人文件夹</h1>
<p><a href="fileInfoSearchPageBean.jsp">搜索个人文件</a></p>
<c:if test="${not empty bean.userFileRoot.fileRoot}">
  <ul><f:fileTree node="${bean.userFileRoot.fileRoot}" tree="${bean.mapTree}" listPage="fileListPageBean.jsp"/></ul>
</c:if>
</body>
</html>
