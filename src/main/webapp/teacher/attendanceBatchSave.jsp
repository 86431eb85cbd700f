<% String beanId = "teacherAttendanceBatchSave"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>保存考勤</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>保存考勤</h1>
<p>保存上次导入的正确考勤记录, 或下载导入中正确的和出错的数据.</p>
<form method="post" action="attendanceBatchSave.jsp">
  <button type="submit" name="action_attribute_name" value="save">保存</button>
  <button type="submit" name="action_attribute_name" value="downCorrectData">下载正确数据</button>
  <button type="submit" name="action_attribute_name" value="downErrorData">下载错误数据</button>
  <a href="uploadAttendanceFile.jsp">导入考勤</a>
</form>
</body>
</html>
