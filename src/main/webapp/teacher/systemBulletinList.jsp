<% String beanId = "teacherSystemBulletinList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>系统公告</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>系统公告</h1>
<form method="get" action="systemBulletinList.jsp">
  排序: <select name="sortProperty">
    <option value="publishTime">发布时间</option>
    <option value="title" ${bean.sortProperty == 'title' ? 'selected' : ''}>标题</option>
  </select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">排序</button>
</form>
<table border="1">
  <tr><th>标题</th><th>内容</th><th>发布人</th><th>发布时间</th></tr>
  <c:forEach var="item" items="${bean.resultPage.page.data}">
    <tr><td><c:out value="${item.title}"/></td><td><c:out value="${item.content}"/></td>
      <td><c:out value="${item.promulgator}"/></td>
      <td><fmt:formatDate value="${item.publishTime}" pattern="yyyy-MM-dd HH:mm"/></td></tr>
  </c:forEach>
</table>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
