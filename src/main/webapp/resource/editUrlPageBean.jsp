<% String beanId = "resourceEditUrlPageBean"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>编辑链接</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '编辑' : '新建'}链接</h1>
<form method="post" action="editUrlPageBean.jsp">
  <input type="hidden" name="fileInfoId" value="${bean.fileInfo.id}"/>
  <input type="hidden" name="parentId" value="${bean.parentId}"/>
  <p>名称: <input type="text" name="fileInfo.name" value="<c:out value='${bean.fileInfo.name}'/>"/></p>
  <p>链接地址: <input type="text" name="fileInfo.relativePath" size="60" value="<c:out value='${bean.fileInfo.relativePath}'/>"/></p>
  <p>描述: <input type="text" name="fileInfo.description" value="<c:out value='${bean.fileInfo.description}'/>"/></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
<p><a href="fileListPageBean.jsp?fileInfoId=${bean.parentId}">返回文件夹</a></p>
</body>
</html>
