<% String beanId = "studentStudentApplyList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>我的选课申请</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>我的选课申请</h1>
<p><a href="studentApplyAdd.jsp">申请选课</a></p>
<form method="get" action="studentApplyList.jsp">
  课程名称: <input type="text" name="courseName" value="<c:out value='${bean.courseName}'/>"/>
  排序: <select name="sortProperty">
    <option value="id" ${bean.sortProperty == 'id' ? 'selected' : ''}>编号</option>
    <option value="applyTime" ${bean.sortProperty == 'applyTime' ? 'selected' : ''}>申请时间</option>
    <option value="approveStatus" ${bean.sortProperty == 'approveStatus' ? 'selected' : ''}>状态</option>
  </select>
  <label><input type="checkbox" name="ascending" value="true" ${bean.ascending ? 'checked' : ''}/>升序</label>
  <button type="submit">查询</button>
</form>
<form method="post" action="studentApplyList.jsp">
<table border="1">
  <tr><th></th><th>课程</th><th>申请时间</th><th>说明</th><th>状态</th><th>审批人</th></tr>
  <c:forEach var="item" items="${bean.page.page.data}">
    <tr>
      <td><input type="checkbox" name="applyId" value="${item.id}"/></td>
      <td><c:out value="${item.course.name}"/></td>
      <td><fmt:formatDate value="${item.applyTime}" pattern="yyyy-MM-dd HH:mm"/></td>
      <td><c:out value="${item.description}"/></td>
      <td><c:choose><c:when test="${item.approveStatus == 1}">已批准</c:when><c:when test="${item.approveStatus == -1}">未批准</c:when><c:otherwise>待审批</c:otherwise></c:choose></td>
      <td><c:out value="${item.approveAccount}"/></td>
    </tr>
  </c:forEach>
</table>
<button type="submit" name="action_attribute_name" value="delete">删除选中</button>
</form>
<c:set var="pagerNav" value="${bean.page}"/>
<c:set var="pagerParam" value="page.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
