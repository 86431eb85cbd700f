<% String beanId = "teacherUploadSchoolworkAttach"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>上传作业附件</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>上传作业附件</h1>
<form method="post" action="uploadSchoolworkAttach.jsp?schoolworkId=${bean.schoolworkId}" enctype="multipart/form-data">
  <input type="hidden" name="schoolworkId" value="${bean.schoolworkId}"/>
  <p>文件: <input type="file" name="file"/></p>
  <p>文件名 (可空): <input type="text" name="filename"/></p>
  <p>说明: <input type="text" name="description"/></p>
  <p>用途: <select name="attachPurpose"><option value="0">作业内容</option><option value="1" ${bean.attachPurpose == 1 ? 'selected' : ''}>参考答案</option></select></p>
  <p><button type="submit" name="action_attribute_name" value="save">上传</button>
    <a href="schoolworkAttachList.jsp?schoolworkId=${bean.schoolworkId}">附件列表</a></p>
</form>
</body>
</html>
