<% String beanId = "studentSchoolworkAnswerList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>我的作业</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>我的作业</h1>
<form method="get" action="schoolworkAnswerList.jsp">
  排序: <select name="sortProperty">
    <option value="id" ${bean.sortProperty == 'id' ? 'selected' : ''}>编号</option>
    <option value="schoolworkAssign.deadline" ${bean.sortProperty == 'schoolworkAssign.deadline' ? 'selected' : ''}>截止时间</option>
    <option value="schoolworkAssign.assignTime" ${bean.sortProperty == 'schoolworkAssign.assignTime' ? 'selected' : ''}>布置时间</option>
  </select>
  <label><input type="checkbox" name="ascending" value="true" ${bean.ascending ? 'checked' : ''}/>升序</label>
  <button type="submit">排序</button>
</form>
<form method="post" action="schoolworkAnswerList.jsp">
<table border="1">
  <tr><th></th><th>作业</th><th>布置时间</th><th>截止时间</th><th>已提交</th><th>分数</th></tr>
  <c:forEach var="item" items="${bean.page.page.data}">
    <tr>
      <td><input type="checkbox" name="schoolworkAnswerId" value="${item.id}"/></td>
      <td><a href="schoolworkAnswerEdit.jsp?schoolworkAnswerId=${item.id}"><c:out value="${item.schoolworkAssign.name}"/></a></td>
      <td><fmt:formatDate value="${item.schoolworkAssign.assignTime}" pattern="yyyy-MM-dd HH:mm"/></td>
      <td><fmt:formatDate value="${item.schoolworkAssign.deadline}" pattern="yyyy-MM-dd HH:mm"/></td>
      <td>${item.commit ? '是' : '否'}</td>
      <td>${item.mark}</td>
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
