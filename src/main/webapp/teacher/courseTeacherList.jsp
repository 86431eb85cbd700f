<% String beanId = "teacherCourseTeacherList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程教师</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程教师</h1>
<form method="get" action="courseTeacherList.jsp">
  排序: <select name="sortProperty">
    <option value="id">编号</option>
    <option value="user.name" ${bean.sortProperty == 'user.name' ? 'selected' : ''}>姓名</option>
    <option value="teacherType" ${bean.sortProperty == 'teacherType' ? 'selected' : ''}>类型</option>
  </select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">排序</button>
</form>
<form method="post" action="courseTeacherList.jsp">
  <table border="1">
    <tr><th></th><th>帐号</th><th>姓名</th><th>类型</th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="courseTeacherId" value="${item.id}"/></td>
        <td><c:out value="${item.user.account}"/></td>
        <td><c:out value="${item.user.name}"/></td>
        <td>${item.teacherType == 2 ? '主讲' : (item.teacherType == 1 ? '教师' : '助教')}</td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="delete">移出课程</button>
  <a href="courseTeacherAdd.jsp">添加教师</a>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
