<% String beanId = "teacherCourseTeacherAdd"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>添加课程教师</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>添加课程教师</h1>
<p><a href="courseTeacherList.jsp">课程教师</a></p>
<form method="get" action="courseTeacherAdd.jsp">
  院系编号: <input type="text" name="departmentId" value="<c:out value='${bean.departmentId}'/>"/>
  姓名: <input type="text" name="searchContent" value="<c:out value='${bean.searchContent}'/>"/>
  排序: <select name="sortProperty">
    <option value="id">编号</option>
    <option value="teacherId" ${bean.sortProperty == 'teacherId' ? 'selected' : ''}>工号</option>
    <option value="user.name" ${bean.sortProperty == 'user.name' ? 'selected' : ''}>姓名</option>
  </select>
  <select name="ascending"><option value="true">升序</option><option value="false" ${bean.ascending ? '' : 'selected'}>降序</option></select>
  <button type="submit">查询</button>
</form>
<form method="post" action="courseTeacherAdd.jsp">
  <table border="1">
    <tr><th></th><th>工号</th><th>姓名</th><th>院系</th><th>职称</th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><c:choose><c:when test="${not empty bean.map[item.user.id]}">已在课程中</c:when>
          <c:otherwise><input type="checkbox" name="checkbox" value="${item.user.id}"/></c:otherwise></c:choose></td>
        <td><c:out value="${item.teacherId}"/></td>
        <td><c:out value="${item.user.name}"/></td>
        <td><c:out value="${item.department.name}"/></td>
        <td><c:out value="${item.post}"/></td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="save">加入课程</button>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
