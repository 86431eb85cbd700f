<% String beanId = "studentBulletinList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程简报</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程简报</h1>
<form method="get" action="bulletinList.jsp">
  排序: <select name="sortProperty">
    <option value="id" ${bean.sortProperty == 'id' ? 'selected' : ''}>编号</option>
    <option value="publishTime" ${bean.sortProperty == 'publishTime' ? 'selected' : ''}>发布时间</option>
    <option value="title" ${bean.sortProperty == 'title' ? 'selected' : ''}>标题</option>
  </select>
  <label><input type="checkbox" name="ascending" value="true" ${bean.ascending ? 'checked' : ''}/>升序</label>
  <button type="submit">排序</button>
</form>
<c:forEach var="item" items="${bean.resultPage.page.data}">
  <h3><c:out value="${item.title}"/></h3>
  <p><c:out value="${item.promulgator}"/> <fmt:formatDate value="${item.publishTime}" pattern="yyyy-MM-dd HH:mm"/></p>
  <div><c:out value="${item.content}"/></div>
</c:forEach>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
