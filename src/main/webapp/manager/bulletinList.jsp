<% String beanId = "managerBulletinList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>系统公告管理</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>系统公告管理</h1>
<form method="post" action="bulletinList.jsp">
  <p>排序: <select name="sortProperty">
      <option value="id">编号</option>
      <option value="title" ${bean.sortProperty == 'title' ? 'selected' : ''}>标题</option>
      <option value="publishTime" ${bean.sortProperty == 'publishTime' ? 'selected' : ''}>发布时间</option>
    </select>
    <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>标题</th><th>发布人</th><th>作者</th><th>发布时间</th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="bulletinId" value="${item.id}"/></td>
        <td><a href="bulletinEdit.jsp?bulletinId=${item.id}"><c:out value="${item.title}"/></a></td>
        <td><c:out value="${item.promulgator}"/></td>
        <td><c:out value="${item.authorAccount}"/></td>
        <td><c:choose><c:when test="${empty item.publishTime}">未发布</c:when><c:otherwise><fmt:formatDate value="${item.publishTime}" pattern="yyyy-MM-dd HH:mm"/></c:otherwise></c:choose></td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="assign">发布</button>
    <button type="submit" name="action_attribute_name" value="notassign">取消发布</button>
    <button type="submit" name="action_attribute_name" value="delete">删除</button>
    <a href="bulletinEdit.jsp">新建公告</a></p>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
