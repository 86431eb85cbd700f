<% String beanId = "teacherCourseStudentAdd"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>添加课程学生</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>添加课程学生</h1>
<p><a href="courseStudentList.jsp">课程学生</a></p>
<form method="get" action="courseStudentAdd.jsp">
  院系编号: <input type="text" name="departmentId" value="<c:out value='${bean.departmentId}'/>"/>
  姓名: <input type="text" name="searchContent" value="<c:out value='${bean.searchContent}'/>"/>
  排序: <select name="sortProperty">
    <option value="id">编号</option>
    <option value="studentId" ${bean.sortProperty == 'studentId' ? 'selected' : ''}>学号</option>
    <option value="user.name" ${bean.sortProperty == 'user.name' ? 'selected' : ''}>姓名</option>
  </select>
  <select name="ascending"><option value="true">升序</option><option value="false" ${bean.ascending ? '' : 'selected'}>降序</option></select>
  <button type="submit">查询</button>
</form>
<form method="post" action="courseStudentAdd.jsp">
  <table border="1">
    <tr><th></th><th>学号</th><th>姓名</th><th>院系</th><th>专业</th><th>班级</th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><c:choose><c:when test="${not empty bean.map[item.id]}">已选</c:when>
          <c:otherwise><input type="checkbox" name="checkbox" value="${item.id}"/></c:otherwise></c:choose></td>
        <td><c:out value="${item.studentId}"/></td>
        <td><c:out value="${item.user.name}"/></td>
        <td><c:out value="${item.department.name}"/></td>
        <td><c:out value="${item.major.name}"/></td>
        <td><c:out value="${item.classOrg.name}"/></td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="save">加入课程</button>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
