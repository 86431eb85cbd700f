<% String beanId = "teacherStudentApplyList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>选课申请</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>学生选课申请</h1>
<form method="get" action="studentApplyList.jsp">
  课程名称: <input type="text" name="courseName" value="<c:out value='${bean.courseName}'/>"/>
  排序: <select name="sortProperty">
    <option value="id">编号</option>
    <option value="applyTime" ${bean.sortProperty == 'applyTime' ? 'selected' : ''}>申请时间</option>
    <option value="approveStatus" ${bean.sortProperty == 'approveStatus' ? 'selected' : ''}>审批状态</option>
  </select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">查询</button>
</form>
<form method="post" action="studentApplyList.jsp">
  <table border="1">
    <tr><th></th><th>学号</th><th>姓名</th><th>课程</th><th>说明</th><th>申请时间</th><th>审批状态</th><th>审批人</th></tr>
    <c:forEach var="item" items="${bean.page.page.data}">
      <tr>
        <td><input type="checkbox" name="applyId" value="${item.id}"/></td>
        <td><c:out value="${item.student.studentId}"/></td>
        <td><c:out value="${item.student.user.name}"/></td>
        <td><c:out value="${item.course.name}"/></td>
        <td><c:out value="${item.description}"/></td>
        <td><fmt:formatDate value="${item.applyTime}" pattern="yyyy-MM-dd HH:mm"/></td>
        <td>${item.approveStatus == 1 ? '已批准' : (item.approveStatus == -1 ? '未批准' : '待审批')}</td>
        <td><c:out value="${item.approveAccount}"/></td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="approve">批准</button>
  <button type="submit" name="action_attribute_name" value="reject">不批准</button>
  <button type="submit" name="action_attribute_name" value="delete">删除</button>
</form>
<c:set var="pagerNav" value="${bean.page}"/><c:set var="pagerParam" value="page.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
