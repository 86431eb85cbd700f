<% String beanId = "managerCourseTeacherList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程教师</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程教师</h1>
<p><a href="courseTeacherAdd.jsp?courseId=${bean.courseId}">添加教师</a> | <a href="courseStudentList.jsp?courseId=${bean.courseId}">课程学生</a> | <a href="courseList.jsp">课程列表</a></p>
<form method="post" action="courseTeacherList.jsp">
  <input type="hidden" name="courseId" value="${bean.courseId}"/>
  <p>排序: <select name="sortProperty">
      <option value="id">编号</option>
      <option value="user.account" ${bean.sortProperty == 'user.account' ? 'selected' : ''}>帐号</option>
    </select>
    <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>帐号</th><th>姓名</th><th>类型</th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="courseTeacherId" value="${item.id}"/></td>
        <td><c:out value="${item.user.account}"/></td>
        <td><c:out value="${item.user.name}"/></td>
        <td>${item.teacherType == 2 ? '申请人' : '教师'}</td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="delete">删除</button></p>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
