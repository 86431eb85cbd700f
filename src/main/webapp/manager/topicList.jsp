<% String beanId = "managerTopicList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程讨论主题</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程讨论主题: <c:out value="${bean.courseDataHelper.teacherCourse.name}"/></h1>
<form method="post" action="topicList.jsp">
  <p>排序: <select name="sortProperty">
      <option value="id">编号</option>
      <option value="publishTime" ${bean.sortProperty == 'publishTime' ? 'selected' : ''}>发表时间</option>
    </select>
    <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>标题</th><th>作者</th><th>发表时间</th><th>回复数</th><th>关闭</th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="topicId" value="${item.id}"/></td>
        <td><c:out value="${item.name}"/></td>
        <td><c:out value="${item.authorAccount}"/></td>
        <td><fmt:formatDate value="${item.publishTime}" pattern="yyyy-MM-dd HH:mm"/></td>
        <td>${item.replyCount}</td>
        <td>${item.closed ? '已关闭' : '开放'}</td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="open">开放</button>
    <button type="submit" name="action_attribute_name" value="close">关闭</button>
    <button type="submit" name="action_attribute_name" value="delete">删除</button></p>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
