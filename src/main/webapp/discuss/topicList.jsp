<% String beanId = "discussTopicList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>主题列表</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>主题列表<c:if test="${not empty bean.board}">: <c:out value="${bean.board.name}"/></c:if></h1>
<p><a href="boardList.jsp?parentId=${bean.parentBoardId}">返回板块</a>
  <c:if test="${not empty bean.board}"> | <a href="topicEdit.jsp?boardId=${bean.boardId}">发表主题</a></c:if></p>
<c:if test="${not empty bean.board}">
<form method="get" action="topicList.jsp">
  <input type="hidden" name="boardId" value="${bean.boardId}"/>
  <input type="hidden" name="parentBoardId" value="${bean.parentBoardId}"/>
  排序: <select name="sortProperty">
    <option value="lastReplyTime">最后回复</option>
    <option value="publishTime" ${bean.sortProperty == 'publishTime' ? 'selected' : ''}>发表时间</option>
    <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>标题</option>
  </select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">排序</button>
</form>
<h2>置顶主题</h2>
<form method="post" action="topicList.jsp">
  <input type="hidden" name="boardId" value="${bean.boardId}"/>
  <input type="hidden" name="parentBoardId" value="${bean.parentBoardId}"/>
  <table border="1">
    <tr><th></th><th>标题</th><th>作者</th><th>回复</th><th>最后回复</th></tr>
    <c:forEach var="item" items="${bean.topTopicPage.page.data}">
      <tr><td><c:if test="${bean.admin}"><input type="checkbox" name="topTopicId" value="${item.id}"/></c:if></td>
        <td><a href="replyingTopicList.jsp?topicId=${item.id}"><c:out value="${item.name}"/></a></td>
        <td><c:out value="${item.authorAccount}"/></td><td>${item.replyCount}</td>
        <td><fmt:formatDate value="${item.lastReplyTime}" pattern="yyyy-MM-dd HH:mm"/></td></tr>
    </c:forEach>
  </table>
  <c:if test="${bean.admin}"><button type="submit" name="action_attribute_name" value="revokeTop">取消置顶</button></c:if>
</form>
<c:set var="pagerNav" value="${bean.topTopicPage}"/><c:set var="pagerParam" value="topTopicPage.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
<h2>全部主题</h2>
<form method="post" action="topicList.jsp">
  <input type="hidden" name="boardId" value="${bean.boardId}"/>
  <input type="hidden" name="parentBoardId" value="${bean.parentBoardId}"/>
  <table border="1">
    <tr><th></th><th>标题</th><th>作者</th><th>级别</th><th>关闭</th><th>回复</th><th>最后回复</th><th></th></tr>
    <c:forEach var="item" items="${bean.allTopicPage.page.data}">
      <tr><td><c:if test="${bean.admin}"><input type="checkbox" name="topicId" value="${item.id}"/></c:if></td>
        <td><a href="replyingTopicList.jsp?topicId=${item.id}"><c:out value="${item.name}"/></a></td>
        <td><c:out value="${item.authorAccount}"/></td>
        <td>${item.value == 2 ? '置顶' : item.value == 1 ? '精华' : '普通'}</td>
        <td>${item.closed ? '是' : '否'}</td><td>${item.replyCount}</td>
        <td><fmt:formatDate value="${item.lastReplyTime}" pattern="yyyy-MM-dd HH:mm"/></td>
        <td><a href="topicEdit.jsp?boardId=${bean.boardId}&amp;topicId=${item.id}">修改</a></td></tr>
    </c:forEach>
  </table>
  <c:if test="${bean.admin}">
  <button type="submit" name="action_attribute_name" value="open">打开</button>
  <button type="submit" name="action_attribute_name" value="close">关闭</button>
  <button type="submit" name="action_attribute_name" value="delete">删除</button>
  </c:if>
</form>
<c:set var="pagerNav" value="${bean.allTopicPage}"/><c:set var="pagerParam" value="allTopicPage.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</c:if>
</body>
</html>
