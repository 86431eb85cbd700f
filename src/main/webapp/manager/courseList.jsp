<% String beanId = "managerCourseList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程</h1>
<form method="post" action="courseList.jsp">
  <p>院系编号: <input type="text" name="departmentId" value="<c:out value='${bean.departmentId}'/>"/>
    专业: <select name="majorId"><option value="0">--</option>
      <c:forEach var="m" items="${bean.majorList}"><option value="${m.id}" ${m.id == bean.majorId ? 'selected' : ''}><c:out value="${m.name}"/></option></c:forEach></select>
    学期: <select name="termCode"><option value="">--</option>
      <c:forEach var="t" items="${bean.termList}"><option value="<c:out value='${t.code}'/>" ${t.code == bean.termCode ? 'selected' : ''}><c:out value="${t.name}"/></option></c:forEach></select>
    课程名称: <input type="text" name="courseName" value="<c:out value='${bean.courseName}'/>"/>
    课程代码: <input type="text" name="courseCodeName" value="<c:out value='${bean.courseCodeName}'/>"/>
    排序: <select name="sortProperty">
      <option value="id">编号</option>
      <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
      <option value="termCode.code" ${bean.sortProperty == 'termCode.code' ? 'selected' : ''}>学期</option>
    </select>
    <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>名称</th><th>课程代码</th><th>院系</th><th>专业</th><th>学期</th><th>学生数</th><th>教师数</th><th></th></tr>
    <c:forEach var="item" items="${bean.page.page.data}">
      <tr>
        <td><input type="checkbox" name="courseId" value="${item.id}"/></td>
        <td><c:out value="${item.name}"/></td>
        <td><c:out value="${item.courseCode.name}"/></td>
        <td><c:out value="${item.department.name}"/></td>
        <td><c:out value="${item.major.name}"/></td>
        <td><c:out value="${item.termCode.name}"/></td>
        <td>${empty bean.studentNumMap[item.id] ? 0 : bean.studentNumMap[item.id]}</td>
        <td>${empty bean.teacherNumMap[item.id] ? 0 : bean.teacherNumMap[item.id]}</td>
        <td><a href="courseEdit.jsp?courseId=${item.id}">修改</a>
          <a href="courseStudentList.jsp?courseId=${item.id}">学生</a>
          <a href="courseTeacherList.jsp?courseId=${item.id}">教师</a>
          <a href="courseNewsEdit.jsp?courseId=${item.id}">发布新闻</a></td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="delete" onclick="return confirm('<c:out value="${bean.deleteConfirmMsg}"/>')">删除</button>
    <a href="courseEdit.jsp">新建课程</a></p>
</form>
<c:set var="pagerNav" value="${bean.page}"/><c:set var="pagerParam" value="page.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
