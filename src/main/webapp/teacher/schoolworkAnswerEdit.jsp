<% String beanId = "teacherSchoolworkAnswerEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>批阅作业</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>批阅作业: <c:out value="${bean.schoolworkAnswer.schoolworkAssign.name}"/></h1>
<p>学生: <c:out value="${bean.schoolworkAnswer.courseStudent.student.studentId}"/>
  <c:out value="${bean.schoolworkAnswer.courseStudent.student.user.name}"/>,
  ${bean.schoolworkAnswer.commit ? '已提交' : '未提交'}</p>
<ul><c:forEach var="a" items="${bean.schoolworkAnswer.attachs}">
  <li><a href="${pageContext.request.contextPath}/FileDownload?fileId=${a.fileInfo.id}"><c:out value="${a.fileInfo.name}"/></a></li>
</c:forEach></ul>
<form method="post" action="schoolworkAnswerEdit.jsp">
  <input type="hidden" name="schoolworkAnswerId" value="${bean.schoolworkAnswerId}"/>
  <p>成绩: <input type="text" name="schoolworkAnswer.mark" value="${bean.schoolworkAnswer.mark}"/></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button>
    <a href="schoolworkAnswerList.jsp?schoolworkAssignId=${bean.schoolworkAnswer.schoolworkAssign.id}">学生作业</a></p>
</form>
</body>
</html>
