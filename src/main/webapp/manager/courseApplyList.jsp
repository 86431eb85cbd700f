<% String beanId = "managerCourseApplyList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>开课申请</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>开课申请</h1>
<form method="post" action="courseApplyList.jsp">
  <p>院系编号: <input type="text" name="departmentId" value="<c:out value='${bean.departmentId}'/>"/>
    课程名称: <input type="text" name="courseName" value="<c:out value='${bean.courseName}'/>"/>
    排序: <select name="sortProperty">
      <option value="id">编号</option>
      <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
      <option value="applyTime" ${bean.sortProperty == 'applyTime' ? 'selected' : ''}>申请时间</option>
    </select>
    <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>课程名称</th><th>课程代码</th><th>院系</th><th>专业</th><th>学期</th><th>申请人</th><th>申请时间</th><th>状态</th><th>审批人</th><th>审批时间</th><th>课程</th></tr>
    <c:forEach var="item" items="${bean.page.page.data}">
      <tr>
        <td><input type="checkbox" name="applyId" value="${item.id}"/></td>
        <td><c:out value="${item.name}"/></td>
        <td><c:out value="${item.courseCode.name}"/></td>
        <td><c:out value="${item.department.name}"/></td>
        <td><c:out value="${item.major.name}"/></td>
        <td><c:out value="${item.termCode.name}"/></td>
        <td><c:out value="${item.proposer.name}"/></td>
        <td><fmt:formatDate value="${item.applyTime}" pattern="yyyy-MM-dd HH:mm"/></td>
        <td>${item.approveStatus == 1 ? '已批准' : (item.approveStatus == -1 ? '未批准' : '待审批')}</td>
        <td><c:out value="${item.approveAccount}"/></td>
        <td><fmt:formatDate value="${item.approveTime}" pattern="yyyy-MM-dd HH:mm"/></td>
        <td><c:if test="${not empty item.courseId}"><a href="courseEdit.jsp?courseId=${item.courseId}">查看</a></c:if></td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="approve">批准</button>
    <button type="submit" name="action_attribute_name" value="reject">不批准</button>
    <button type="submit" name="action_attribute_name" value="delete">删除</button></p>
</form>
<c:set var="pagerNav" value="${bean.page}"/><c:set var="pagerParam" value="page.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
