<% String beanId = "teacherCourseStudentList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程学生</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程学生</h1>
<form method="get" action="courseStudentList.jsp">
  院系编号: <input type="text" name="departmentId" value="<c:out value='${bean.departmentId}'/>"/>
  姓名: <input type="text" name="searchContent" value="<c:out value='${bean.searchContent}'/>"/>
  排序: <select name="sortProperty">
    <option value="id">编号</option>
    <option value="student.studentId" ${bean.sortProperty == 'student.studentId' ? 'selected' : ''}>学号</option>
    <option value="student.user.name" ${bean.sortProperty == 'student.user.name' ? 'selected' : ''}>姓名</option>
    <option value="group.name" ${bean.sortProperty == 'group.name' ? 'selected' : ''}>小组</option>
  </select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">查询</button>
</form>
<form method="post" action="courseStudentList.jsp">
  <table border="1">
    <tr><th></th><th>学号</th><th>姓名</th><th>院系</th><th>班级</th><th>小组</th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="courseStudentId" value="${item.id}"/></td>
        <td><c:out value="${item.student.studentId}"/></td>
        <td><c:out value="${item.student.user.name}"/></td>
        <td><c:out value="${item.student.department.name}"/></td>
        <td><c:out value="${item.student.classOrg.name}"/></td>
        <td><c:out value="${item.group.name}"/></td>
      </tr>
    </c:forEach>
  </table>
  分到小组: <select name="studentGroupId"><option value="0">--</option>
    <c:forEach var="g" items="${bean.studentGroupList}"><option value="${g.id}"><c:out value="${g.name}"/></option></c:forEach></select>
  <button type="submit" name="action_attribute_name" value="assign">分组</button>
  <button type="submit" name="action_attribute_name" value="delete">移出课程</button>
  <a href="courseStudentAdd.jsp">添加学生</a> <a href="studentGroupList.jsp">学生小组</a>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
