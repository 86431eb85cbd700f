<% String beanId = "managerUploadStudentXlsFile"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>导入学生</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>从 Excel 导入学生</h1>
<p>Excel 97-2003 (.xls) 文件, 第一个工作表: 第 1 行为标题, 第 2 行为列名, 从第 3 行起每行一名学生, 各列依次为:
  学号*, 帐号*, 姓名*, 性别, 院系编号*, 院系名称*, 专业, 年级*, 班级, 状态, 出生日期 (yyyy-MM-dd), 身份证号, 籍贯, 民族, 备注, 学生类型 (本科/硕士/博士)。</p>
<form method="post" action="uploadStudentXlsFile.jsp" enctype="multipart/form-data">
  <p><input type="file" name="file"/>
    <button type="submit" name="action_attribute_name" value="upload">上传并检查</button></p>
</form>
<c:if test="${bean.actionSuccess}">
  <p>共读取 ${bean.studentsUpload.count} 行, 正确 ${bean.studentsUpload.correctFileSize} 行, 有警告 ${fn:length(bean.studentsUpload.warnFileList)} 行。</p>
  <c:if test="${not empty bean.iffyData}">
  <table border="1">
    <tr><th>行</th><c:forEach var="t" items="${bean.titles}"><th><c:out value="${t}"/></th></c:forEach></tr>
    <c:forEach var="row" items="${bean.iffyData}">
      <tr><c:forEach var="cell" items="${row}"><td><c:out value="${cell}"/></td></c:forEach></tr>
    </c:forEach>
  </table>
  </c:if>
  <p><a href="studentsBatchSave.jsp">保存导入的学生</a></p>
</c:if>
</body>
</html>
