<% String beanId = "resourceUploadPersonalFile"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>上传个人文件</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>上传个人文件</h1>
<c:set var="parentId" value="${empty bean.parentId ? param.parentId : bean.parentId}"/>
<form method="post" action="uploadPersonalFile.jsp" enctype="multipart/form-data">
  <input type="hidden" name="parentId" value="<c:out value='${parentId}'/>"/>
  <p>文件: <input type="file" name="file"/></p>
  <p>名称(留空用文件名): <input type="text" name="filename"/></p>
  <p>描述: <input type="text" name="description"/></p>
  <p><button type="submit" name="action_attribute_name" value="save">上传</button></p>
</form>
<p><a href="fileListPageBean.jsp?fileInfoId=<c:out value='${parentId}'/>">返回文件夹</a></p>
</body>
</html>
