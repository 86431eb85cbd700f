<% String beanId = "resourceEditOnlinePageBean"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<%
    // the text to edit: what was posted, else the file's stored content (bytes in the platform
    // encoding, as the bean writes them)
    com.lorbero.llms.webapp.bean.resource.EditOnlinePageBean editBean = (com.lorbero.llms.webapp.bean.resource.EditOnlinePageBean) pageBean;
    String text = editBean.getFileContent();
    if (text == null && editBean.getFileInfo() != null && editBean.getFileInfo().getContent() != null) {
        text = new String(editBean.getFileInfo().getContent());
    }
    pageContext.setAttribute("text", text);
%>
<html>
<head><title>在线编辑</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '编辑' : '新建'}在线文档</h1>
<form method="post" action="editOnlinePageBean.jsp">
  <input type="hidden" name="fileInfoId" value="${bean.fileInfo.id}"/>
  <input type="hidden" name="parentId" value="${bean.parentId}"/>
  <p>名称: <input type="text" name="fileInfo.name" value="<c:out value='${bean.fileInfo.name}'/>"/>
    扩展名: <input type="text" name="fileInfo.extension" size="6" value="<c:out value='${bean.fileInfo.extension}'/>"/></p>
  <p>描述: <input type="text" name="fileInfo.description" value="<c:out value='${bean.fileInfo.description}'/>"/>
    关键字: <input type="text" name="fileInfo.keyword" value="<c:out value='${bean.fileInfo.keyword}'/>"/></p>
  <p><textarea name="fileContent" rows="15" cols="80"><c:out value="${text}"/></textarea></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
<p><a href="fileListPageBean.jsp?fileInfoId=${bean.parentId}">返回文件夹</a></p>
</body>
</html>
