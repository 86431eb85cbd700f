<% String beanId = "managerStudentsBatchSave"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>保存导入的学生</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>保存导入的学生</h1>
<p>待导入: 正确 ${bean.studentsUpload.correctFileSize} 行, 有警告 ${fn:length(bean.studentsUpload.warnFileList)} 行。</p>
<form method="post" action="studentsBatchSave.jsp">
  <p><button type="submit" name="action_attribute_name" value="saveStudents">保存正确的数据</button>
    <button type="submit" name="action_attribute_name" value="saveStudentsIgnoreWarn">保存 (忽略警告)</button>
    <button type="submit" name="action_attribute_name" value="downErrorData">下载有误的数据</button>
    <button type="submit" name="action_attribute_name" value="downCorrectData">下载正确的数据</button></p>
</form>
<p><a href="uploadStudentXlsFile.jsp">重新上传</a> <a href="studentList.jsp">学生列表</a></p>
</body>
</html>
