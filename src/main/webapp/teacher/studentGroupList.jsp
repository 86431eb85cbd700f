<% String beanId = "teacherStudentGroupList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>学生小组</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>学生小组</h1>
<form method="get" action="studentGroupList.jsp">
  排序: <select name="sortProperty">
    <option value="id">编号</option>
    <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
  </select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">排序</button>
</form>
<form method="post" action="studentGroupList.jsp">
  <table border="1">
    <tr><th></th><th>名称</th><th></th></tr>
    <c:forEach var="item" items="${bean.page.page.data}">
      <tr>
        <td><input type="checkbox" name="studentGroupId" value="${item.id}"/></td>
        <td><c:out value="${item.name}"/></td>
        <td><a href="studentGroupEdit.jsp?studentGroupId=${item.id}">修改</a></td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="delete">删除</button>
  <a href="studentGroupEdit.jsp">新建小组</a> <a href="courseStudentList.jsp">课程学生</a>
</form>
<c:set var="pagerNav" value="${bean.page}"/><c:set var="pagerParam" value="page.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
