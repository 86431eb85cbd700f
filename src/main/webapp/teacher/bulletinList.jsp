<% String beanId = "teacherBulletinList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程公告</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程公告<c:if test="${not empty bean.courseDataHelper.teacherCourse}">: <c:out value="${bean.courseDataHelper.teacherCourse.name}"/></c:if></h1>
<form method="get" action="bulletinList.jsp">
  排序: <select name="sortProperty">
    <option value="id">编号</option>
    <option value="publishTime" ${bean.sortProperty == 'publishTime' ? 'selected' : ''}>发布时间</option>
    <option value="title" ${bean.sortProperty == 'title' ? 'selected' : ''}>标题</option>
  </select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">排序</button>
</form>
<form method="post" action="bulletinList.jsp">
  <table border="1">
    <tr><th></th><th>标题</th><th>发布人</th><th>发布时间</th><th></th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="bulletinId" value="${item.id}"/></td>
        <td><c:out value="${item.title}"/></td>
        <td><c:out value="${item.promulgator}"/></td>
        <td><c:choose><c:when test="${empty item.publishTime}">未发布</c:when>
          <c:otherwise><fmt:formatDate value="${item.publishTime}" pattern="yyyy-MM-dd HH:mm"/></c:otherwise></c:choose></td>
        <td><a href="bulletinEdit.jsp?bulletinId=${item.id}">修改</a></td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="assign">发布</button>
  <button type="submit" name="action_attribute_name" value="notassign">取消发布</button>
  <button type="submit" name="action_attribute_name" value="delete">删除</button>
  <a href="bulletinEdit.jsp">发布公告</a>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
