<% String beanId = "teacherSchoolworkAssignList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程作业</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程作业</h1>
<form method="get" action="schoolworkAssignList.jsp">
  名称: <input type="text" name="schoolworkAssignName" value="<c:out value='${bean.schoolworkAssignName}'/>"/>
  排序: <select name="sortProperty">
    <option value="id">编号</option>
    <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
    <option value="deadline" ${bean.sortProperty == 'deadline' ? 'selected' : ''}>截止日期</option>
    <option value="assignTime" ${bean.sortProperty == 'assignTime' ? 'selected' : ''}>发布时间</option>
  </select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">查询</button>
</form>
<form method="post" action="schoolworkAssignList.jsp">
  <table border="1">
    <tr><th></th><th>名称</th><th>状态</th><th>发布时间</th><th>截止日期</th><th></th></tr>
    <c:forEach var="item" items="${bean.page.page.data}">
      <tr>
        <td><input type="checkbox" name="schoolworkAssignId" value="${item.id}"/></td>
        <td><c:out value="${item.name}"/></td>
        <td>${item.assignStatus == 1 ? '已发布' : '未发布'}</td>
        <td><fmt:formatDate value="${item.assignTime}" pattern="yyyy-MM-dd HH:mm"/></td>
        <td><fmt:formatDate value="${item.deadline}" pattern="yyyy-MM-dd"/></td>
        <td><a href="schoolworkAssignEdit.jsp?schoolworkAssignId=${item.id}">修改</a>
          <a href="schoolworkAssignAttachEdit.jsp?schoolworkAssignId=${item.id}">附件</a>
          <a href="uploadSchoolworkAssignAttach.jsp?schoolworkAssignId=${item.id}">上传附件</a>
          <a href="schoolworkAnswerAssign.jsp?schoolworkAssignId=${item.id}">审阅名单</a>
          <a href="schoolworkAnswerList.jsp?schoolworkAssignId=${item.id}">学生作业</a>
          <a href="answerAttachCompare.jsp?schoolworkAssignId=${item.id}">抄袭检查</a>
          <a href="attachCompareOneToOne.jsp?schoolworkAssignId=${item.id}">两两对比</a></td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="assign">发布</button>
  <button type="submit" name="action_attribute_name" value="notassign">取消发布</button>
  <button type="submit" name="action_attribute_name" value="delete">删除</button>
  <a href="schoolworkAssignEdit.jsp">新建课程作业</a>
</form>
<c:set var="pagerNav" value="${bean.page}"/><c:set var="pagerParam" value="page.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
