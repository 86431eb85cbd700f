<% String beanId = "teacherAnswerAttachCompare"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>抄袭检查</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>抄袭检查: <c:out value="${bean.work.name}"/></h1>
<form method="get" action="answerAttachCompare.jsp">
  <input type="hidden" name="schoolworkAssignId" value="${bean.schoolworkAssignId}"/>
  相似度标记阈值: <input type="text" name="filterValue" value="${bean.filterValue}"/>
  <button type="submit">对比</button>
</form>
<c:set var="distances" value="${bean.distanceMap}"/>
<table border="1">
  <tr><th></th><c:forEach var="col" items="${bean.answers}"><th><c:out value="${col.courseStudent.student.studentId}"/></th></c:forEach></tr>
  <c:forEach var="row" items="${bean.answers}">
    <tr><th><c:out value="${row.courseStudent.student.studentId}"/> <c:out value="${bean.fileMap[row.id].name}"/></th>
    <c:forEach var="col" items="${bean.answers}">
      <c:set var="key" value="${row.id}-${col.id}"/>
      <td><c:if test="${not empty distances[key]}"><c:choose>
        <c:when test="${distances[key] >= bean.filterValue}"><b>${distances[key]}</b></c:when>
        <c:otherwise>${distances[key]}</c:otherwise></c:choose></c:if></td>
    </c:forEach></tr>
  </c:forEach>
</table>
<p>只比较已提交且只有一个 Word (.doc) 或文本 (.txt) 附件的作业; 粗体为不低于阈值的相似度.
  <a href="schoolworkAnswerList.jsp?schoolworkAssignId=${bean.schoolworkAssignId}">学生作业</a></p>
</body>
</html>
