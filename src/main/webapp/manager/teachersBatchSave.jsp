<% String beanId = "managerTeachersBatchSave"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>保存导入的教师</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>保存导入的教师</h1>
<p>待导入: 正确 ${bean.teachersUpload.correctFileSize} 行, 有警告 ${fn:length(bean.teachersUpload.warnFileList)} 行。</p>
<form method="post" action="teachersBatchSave.jsp">
  <p><button type="submit" name="action_attribute_name" value="saveTeachers">保存正确的数据</button>
    <button type="submit" name="action_attribute_name" value="saveTeachersIgnoreWarn">保存 (忽略警告)</button>
    <button type="submit" name="action_attribute_name" value="downErrorData">下载有误的数据</button>
    <button type="submit" name="action_attribute_name" value="downCorrectData">下载正确的数据</button></p>
</form>
<p><a href="uploadTeacherXlsFile.jsp">重新上传</a> <a href="teacherList.jsp">教师列表</a></p>
</body>
</html>
