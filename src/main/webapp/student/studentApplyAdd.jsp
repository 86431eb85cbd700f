<% String beanId = "studentStudentApplyAdd"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>申请选课</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>申请选课</h1>
<p><a href="studentApplyList.jsp">我的申请</a></p>
<form method="get" action="studentApplyAdd.jsp">
  课程名称: <input type="text" name="courseName" value="<c:out value='${bean.courseName}'/>"/>
  院系编号: <input type="text" name="departmentId" value="<c:out value='${bean.departmentId}'/>"/>
  排序: <select name="sortProperty">
    <option value="id" ${bean.sortProperty == 'id' ? 'selected' : ''}>编号</option>
    <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
    <option value="code" ${bean.sortProperty == 'code' ? 'selected' : ''}>课程代码</option>
  </select>
  <label><input type="checkbox" name="ascending" value="true" ${bean.ascending ? 'checked' : ''}/>升序</label>
  <button type="submit">查询</button>
</form>
<table border="1">
  <tr><th>课程代码</th><th>课程名称</th><th>院系</th><th>学期</th><th>申请</th></tr>
  <c:forEach var="item" items="${bean.page.page.data}">
    <tr>
      <td><c:out value="${item.code}"/></td>
      <td><c:out value="${item.name}"/></td>
      <td><c:out value="${item.department.name}"/></td>
      <td><c:out value="${item.termCode.name}"/></td>
      <td><c:choose>
        <c:when test="${not empty bean.appliedCoursesMap[item.id]}">已申请</c:when>
        <c:otherwise><form method="post" action="studentApplyAdd.jsp">
          <input type="hidden" name="courseId" value="${item.id}"/>
          <input type="hidden" name="courseName" value="<c:out value='${bean.courseName}'/>"/>
          <input type="hidden" name="departmentId" value="<c:out value='${bean.departmentId}'/>"/>
          说明: <input type="text" name="description"/>
          <button type="submit" name="action_attribute_name" value="apply">申请</button>
        </form></c:otherwise>
      </c:choose></td>
    </tr>
  </c:forEach>
</table>
<c:set var="pagerNav" value="${bean.page}"/>
<c:set var="pagerParam" value="page.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
