<% String beanId = "sysbulletinSystemBulletinList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>系统公告</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>系统公告</h1>
<table border="1">
  <tr><th>标题</th><th>发布时间</th></tr>
  <c:forEach var="item" items="${bean.resultPage.page.data}">
    <tr><td><c:out value="${item.title}"/></td><td><fmt:formatDate value="${item.publishTime}" pattern="yyyy-MM-dd HH:mm"/></td></tr>
  </c:forEach>
</table>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
