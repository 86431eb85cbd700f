<% String beanId = "teacherCourseApplyEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>开课申请</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>开课申请</h1>
<p><a href="courseApplyEdit.jsp">新申请</a></p>
<form method="post" action="courseApplyEdit.jsp">
  <c:if test="${not empty bean.apply.id}"><input type="hidden" name="applyId" value="${bean.apply.id}"/></c:if>
  <p>课程名称: <input type="text" name="apply.name" value="<c:out value='${bean.apply.name}'/>"/></p>
  <p>院系: <select name="departmentId" onchange="this.form.submit()">
    <c:forEach var="d" items="${bean.departments}"><option value="${d.id}" ${d.id == bean.departmentId || (empty bean.departmentId && d.id == bean.apply.department.id) ? 'selected' : ''}><c:out value="${d.name}"/></option></c:forEach></select></p>
  <c:if test="${not empty bean.majors}">
  <p>专业: <select name="majorId">
    <c:forEach var="m" items="${bean.majors}"><option value="${m.id}" ${m.id == bean.apply.major.id ? 'selected' : ''}><c:out value="${m.name}"/></option></c:forEach></select></p>
  </c:if>
  <p>课程简介:<br/><textarea name="apply.introduction" rows="4" cols="60"><c:out value="${bean.apply.introduction}"/></textarea></p>
  <p>申请说明:<br/><textarea name="apply.statement" rows="4" cols="60"><c:out value="${bean.apply.statement}"/></textarea></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
<h2>我的申请</h2>
<form method="post" action="courseApplyEdit.jsp">
  <table border="1">
    <tr><th></th><th>课程名称</th><th>院系</th><th>申请时间</th><th>审批状态</th><th></th></tr>
    <c:forEach var="item" items="${bean.appliedCourses}">
      <tr>
        <td><input type="checkbox" name="appliedId" value="${item.id}"/></td>
        <td><c:out value="${item.name}"/></td>
        <td><c:out value="${item.department.name}"/></td>
        <td><fmt:formatDate value="${item.applyTime}" pattern="yyyy-MM-dd HH:mm"/></td>
        <td>${item.approveStatus == 1 ? '已批准' : (item.approveStatus == -1 ? '未批准' : '待审批')}</td>
        <td><c:url value="courseApplyEdit.jsp" var="editUrl"><c:param name="applyId" value="${item.id}"/><c:if test="${not empty item.department}"><c:param name="departmentId" value="${item.department.id}"/></c:if></c:url><a href="${editUrl}">修改</a></td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="delete">删除</button>
</form>
</body>
</html>
