<% String beanId = "teacherSchoolworkAnswerAssign"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>审阅名单</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>审阅名单</h1>
<form method="post" action="schoolworkAnswerAssign.jsp">
  <input type="hidden" name="schoolworkAssignId" value="${bean.schoolworkAssignId}"/>
  <h2>需要审阅的学生</h2>
  <table border="1">
    <tr><th></th><th>学号</th><th>姓名</th><th>提交</th></tr>
    <c:forEach var="a" items="${bean.schoolworkAnswerList}">
      <tr>
        <td><input type="checkbox" name="schoolworkAnswerId" value="${a.id}"/></td>
        <td><c:out value="${a.courseStudent.student.studentId}"/></td>
        <td><c:out value="${a.courseStudent.student.user.name}"/></td>
        <td>${a.commit ? '已提交' : '未提交'}</td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="remove">移出名单</button>
  <h2>其他课程学生</h2>
  <table border="1">
    <tr><th></th><th>学号</th><th>姓名</th></tr>
    <c:forEach var="s" items="${bean.courseStudentPage.page.data}">
      <tr>
        <td><input type="checkbox" name="courseStudentId" value="${s.id}"/></td>
        <td><c:out value="${s.student.studentId}"/></td>
        <td><c:out value="${s.student.user.name}"/></td>
      </tr>
    </c:forEach>
  </table>
  <c:set var="pagerNav" value="${bean.courseStudentPage}"/><c:set var="pagerParam" value="courseStudentPage.pageIndex"/>
  <%@ include file="/WEB-INF/jspf/pager.jspf" %>
  <button type="submit" name="action_attribute_name" value="add">加入名单</button>
  <a href="schoolworkAnswerList.jsp?schoolworkAssignId=${bean.schoolworkAssignId}">学生作业</a>
</form>
<form method="get" action="schoolworkAnswerAssign.jsp">
  <input type="hidden" name="schoolworkAssignId" value="${bean.schoolworkAssignId}"/>
  课程学生排序: <select name="sortProperty">
    <option value="id">编号</option>
    <option value="student.studentId" ${bean.sortProperty == 'student.studentId' ? 'selected' : ''}>学号</option>
  </select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">排序</button>
</form>
</body>
</html>
