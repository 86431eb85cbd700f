<% String beanId = "teacherUploadAttendanceFile"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%
    request.setAttribute("attendanceCourse", ((com.lorbero.llms.webapp.bean.helper.CourseDataHelper)
        org.springframework.web.context.support.WebApplicationContextUtils
            .getRequiredWebApplicationContext(application).getBean("courseDataHelper")).getTeacherCourse());
%>
<html>
<head><title>导入考勤</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>导入考勤: <c:out value="${attendanceCourse.name}"/></h1>
<p>Excel (.xls) 第一行为标题, 各列依次为: 学号, 姓名, 考勤情况 (旷课/迟到/早退/事假/病假), 日期 (yyyy-MM-dd), 次数, 记录人.</p>
<form method="post" action="uploadAttendanceFile.jsp" enctype="multipart/form-data">
  <input type="hidden" name="courseId" value="${attendanceCourse.id}"/>
  <input type="hidden" name="termId" value="<c:out value='${attendanceCourse.termCode.code}'/>"/>
  <p>文件: <input type="file" name="file"/></p>
  <p><button type="submit" name="action_attribute_name" value="upload">上传</button></p>
</form>
<c:if test="${bean.actionSuccess}">
  <p>共 ${bean.uploadContext.count} 行, 正确 ${bean.uploadContext.correctFileSize} 行, 错误 ${fn:length(bean.iffyData)} 行.
    <a href="attendanceBatchSave.jsp">保存正确的考勤记录</a></p>
  <c:if test="${not empty bean.iffyData}">
  <table border="1">
    <tr><th>行</th><c:forEach var="t" items="${bean.titles}"><th><c:out value="${t}"/></th></c:forEach></tr>
    <c:forEach var="row" items="${bean.iffyData}">
      <tr><c:forEach var="cell" items="${row}"><td><c:out value="${cell}"/></td></c:forEach></tr>
    </c:forEach>
  </table>
  </c:if>
</c:if>
</body>
</html>
