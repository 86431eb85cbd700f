<% String beanId = "studentUploadAnswerAttach"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>上传答案附件</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>上传答案附件</h1>
<p><a href="schoolworkAnswerEdit.jsp?schoolworkAnswerId=${bean.schoolworkAnswerId}">返回作业答案</a></p>
<form method="post" action="uploadAnswerAttach.jsp?schoolworkAnswerId=${bean.schoolworkAnswerId}" enctype="multipart/form-data">
  <input type="hidden" name="schoolworkAnswerId" value="${bean.schoolworkAnswerId}"/>
  <p>文件: <input type="file" name="file"/></p>
  <p>名称 (空则用文件名): <input type="text" name="filename"/></p>
  <p>说明: <input type="text" name="description"/></p>
  <p><button type="submit" name="action_attribute_name" value="save">上传</button></p>
</form>
</body>
</html>
