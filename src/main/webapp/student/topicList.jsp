<% String beanId = "studentTopicList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程讨论</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程讨论: <c:out value="${bean.board.name}"/></h1>
<p><a href="topicEdit.jsp">发表主题</a></p>
<c:if test="${not empty bean.board}">
<h2>精华主题</h2>
<ul>
  <c:forEach var="item" items="${bean.topTopicPage.page.data}">
    <li><a href="replyingTopicList.jsp?topicId=${item.id}"><c:out value="${item.name}"/></a> (<c:out value="${item.authorAccount}"/>)</li>
  </c:forEach>
</ul>
<c:set var="pagerNav" value="${bean.topTopicPage}"/>
<c:set var="pagerParam" value="topTopicPage.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
<h2>全部主题</h2>
<form method="get" action="topicList.jsp">
  排序: <select name="sortProperty">
    <option value="publishTime" ${bean.sortProperty == 'publishTime' ? 'selected' : ''}>发表时间</option>
    <option value="lastReplyTime" ${bean.sortProperty == 'lastReplyTime' ? 'selected' : ''}>最后回复</option>
    <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>标题</option>
  </select>
  <label><input type="checkbox" name="ascending" value="true" ${bean.ascending ? 'checked' : ''}/>升序</label>
  <button type="submit">排序</button>
</form>
<table border="1">
  <tr><th>主题</th><th>作者</th><th>发表时间</th><th>最后回复</th><th></th></tr>
  <c:forEach var="item" items="${bean.resultPage.page.data}">
    <tr>
      <td><a href="replyingTopicList.jsp?topicId=${item.id}"><c:out value="${item.name}"/></a></td>
      <td><c:out value="${item.authorAccount}"/></td>
      <td><fmt:formatDate value="${item.publishTime}" pattern="yyyy-MM-dd HH:mm"/></td>
      <td><fmt:formatDate value="${item.lastReplyTime}" pattern="yyyy-MM-dd HH:mm"/></td>
      <td><c:if test="${item.authorAccount == pageContext.request.remoteUser}"><a href="topicEdit.jsp?topicId=${item.id}">编辑</a></c:if></td>
    </tr>
  </c:forEach>
</table>
<c:set var="pagerNav" value="${bean.resultPage}"/>
<c:set var="pagerParam" value="resultPage.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</c:if>
</body>
</html>
