<% String beanId = "teacherFolderEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>编辑文件夹</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${empty bean.fileInfo.id ? '新建' : '编辑'}文件夹</h1>
<form method="post" action="folderEdit.jsp">
  <input type="hidden" name="fileInfoId" value="${bean.fileInfo.id}"/>
  <input type="hidden" name="parentId" value="${bean.parentId}"/>
  <p>名称: <input type="text" name="fileInfo.name" value="<c:out value='${bean.fileInfo.name}'/>"/></p>
  <p>描述: <textarea name="fileInfo.description" rows="3" cols="40"><c:out value="${bean.fileInfo.description}"/></textarea></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
<p><a href="fileList.jsp?fileInfoId=${bean.parentId}">返回文件夹</a></p>
</body>
</html>
