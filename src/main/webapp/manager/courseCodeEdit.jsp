<% String beanId = "managerCourseCodeEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程代码</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改' : '新建'}课程代码</h1>
<c:if test="${not empty bean.courseCode}">
<form method="post" action="courseCodeEdit.jsp">
  <input type="hidden" name="courseCodeId" value="${bean.courseCode.id}"/>
  <p>名称: <input type="text" name="courseCode.name" value="<c:out value='${bean.courseCode.name}'/>"/></p>
  <p>院系编号: <input type="text" name="departmentId" value="<c:out value='${bean.departmentId}'/>"/>
    <c:out value="${bean.courseCode.department.name}"/></p>
  <p>申请人: <input type="text" name="courseCode.applyAccount" value="<c:out value='${bean.courseCode.applyAccount}'/>"/></p>
  <p>申请日期 (yyyy-MM-dd): <input type="text" name="applyTime" value="<c:out value='${bean.applyTime}'/>"/></p>
  <p>状态: <select name="courseCode.approveStatus">
      <option value="0">待审核</option>
      <option value="1" ${bean.courseCode.approveStatus == 1 ? 'selected' : ''}>已通过</option>
      <option value="-1" ${bean.courseCode.approveStatus == -1 ? 'selected' : ''}>未通过</option>
    </select>
    审核时间: <fmt:formatDate value="${bean.courseCode.approveTime}" pattern="yyyy-MM-dd HH:mm"/></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button>
    <a href="courseCodeList.jsp">返回列表</a></p>
</form>
</c:if>
</body>
</html>
