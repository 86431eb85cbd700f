<% String beanId = "managerCourseStudentAdd"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>添加课程学生</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>添加课程学生</h1>
<p><a href="courseStudentList.jsp?courseId=${bean.courseId}">课程学生</a></p>
<form method="post" action="courseStudentAdd.jsp">
  <input type="hidden" name="courseId" value="${bean.courseId}"/>
  <p>院系编号: <input type="text" name="departmentId" value="<c:out value='${bean.departmentId}'/>"/>
    姓名: <input type="text" name="searchContent" value="<c:out value='${bean.searchContent}'/>"/>
    排序: <select name="sortProperty">
      <option value="id">编号</option>
      <option value="studentId" ${bean.sortProperty == 'studentId' ? 'selected' : ''}>学号</option>
    </select>
    <select name="ascending"><option value="true">升序</option><option value="false" ${bean.ascending ? '' : 'selected'}>降序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>学号</th><th>帐号</th><th>姓名</th><th>院系</th><th>专业</th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="studentId" value="${item.id}"/></td>
        <td><c:out value="${item.studentId}"/></td>
        <td><c:out value="${item.user.account}"/></td>
        <td><c:out value="${item.user.name}"/></td>
        <td><c:out value="${item.department.name}"/></td>
        <td><c:out value="${item.major.name}"/></td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="save">添加到课程</button></p>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
<h2>已在课程中的学生</h2>
<ul>
  <c:forEach var="s" items="${bean.students}"><li><c:out value="${s.studentId}"/> <c:out value="${s.user.name}"/></li></c:forEach>
</ul>
</body>
</html>
