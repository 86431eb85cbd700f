<% String beanId = "managerUploadTeacherXlsFile"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>导入教师</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>从 Excel 导入教师</h1>
<p>Excel 97-2003 (.xls) 文件, 第一个工作表: 第 1 行为标题, 第 2 行为列名, 从第 3 行起每行一名教师, 各列依次为:
  工号, 帐号*, 姓名*, 性别, 院系编号*, 院系名称*, 职称, 毕业学校, 专业, 毕业日期, 参加工作日期, 来校日期, 身份证号, 出生日期, 民族, 籍贯 (日期为 yyyy-MM-dd)。</p>
<form method="post" action="uploadTeacherXlsFile.jsp" enctype="multipart/form-data">
  <p><input type="file" name="file"/>
    <button type="submit" name="action_attribute_name" value="upload">上传并检查</button></p>
</form>
<c:if test="${bean.actionSuccess}">
  <p>共读取 ${bean.teachersUpload.count} 行, 正确 ${bean.teachersUpload.correctFileSize} 行, 有警告 ${fn:length(bean.teachersUpload.warnFileList)} 行。</p>
  <c:if test="${not empty bean.iffyData}">
  <table border="1">
    <tr><th>行</th><c:forEach var="t" items="${bean.titles}"><th><c:out value="${t}"/></th></c:forEach></tr>
    <c:forEach var="row" items="${bean.iffyData}">
      <tr><c:forEach var="cell" items="${row}"><td><c:out value="${cell}"/></td></c:forEach></tr>
    </c:forEach>
  </table>
  </c:if>
  <p><a href="teachersBatchSave.jsp">保存导入的教师</a></p>
</c:if>
</body>
</html>
