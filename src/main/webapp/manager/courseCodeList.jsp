<% String beanId = "managerCourseCodeList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程代码</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程代码</h1>
<form method="post" action="courseCodeList.jsp">
  <p>名称: <input type="text" name="params.name" value="<c:out value='${bean.params.name}'/>"/>
    申请人: <input type="text" name="params.applyAccount" value="<c:out value='${bean.params.applyAccount}'/>"/>
    院系编号: <input type="text" name="departmentId" value="<c:out value='${bean.departmentId}'/>"/>
    状态: <select name="params.approveStatus">
      <option value="-10">全部</option>
      <option value="0" ${bean.params.approveStatus == 0 ? 'selected' : ''}>待审核</option>
      <option value="1" ${bean.params.approveStatus == 1 ? 'selected' : ''}>已通过</option>
      <option value="-1" ${bean.params.approveStatus == -1 ? 'selected' : ''}>未通过</option>
    </select>
    排序: <select name="sortProperty">
      <option value="id">编号</option>
      <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
      <option value="applyTime" ${bean.sortProperty == 'applyTime' ? 'selected' : ''}>申请时间</option>
    </select>
    <select name="ascending"><option value="true">升序</option><option value="false" ${bean.ascending ? '' : 'selected'}>降序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>名称</th><th>院系</th><th>申请人</th><th>申请时间</th><th>状态</th><th>审核时间</th><th></th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="courseCodeId" value="${item.id}"/></td>
        <td><c:out value="${item.name}"/></td>
        <td><c:out value="${item.department.name}"/></td>
        <td><c:out value="${item.applyAccount}"/></td>
        <td><fmt:formatDate value="${item.applyTime}" pattern="yyyy-MM-dd HH:mm"/></td>
        <td>${item.approveStatus == 1 ? '已通过' : (item.approveStatus == -1 ? '未通过' : '待审核')}</td>
        <td><fmt:formatDate value="${item.approveTime}" pattern="yyyy-MM-dd HH:mm"/></td>
        <td><a href="courseCodeEdit.jsp?courseCodeId=${item.id}">修改</a></td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="pass">通过</button>
    <button type="submit" name="action_attribute_name" value="reject">不通过</button>
    <button type="submit" name="action_attribute_name" value="revoke">撤销审核</button>
    <button type="submit" name="action_attribute_name" value="delete" onclick="return confirm('<c:out value="${bean.deleteConfirmMsg}"/>')">删除</button>
    <a href="courseCodeEdit.jsp">新建课程代码</a></p>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
