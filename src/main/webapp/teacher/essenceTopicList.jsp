<% String beanId = "teacherEssenceTopicList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>精华帖</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>精华帖<c:if test="${not empty bean.board}">: <c:out value="${bean.board.name}"/></c:if></h1>
<p><a href="boardList.jsp?parentId=${bean.parentBoardId}">返回板块</a></p>
<form method="get" action="essenceTopicList.jsp">
  <input type="hidden" name="boardId" value="${bean.boardId}"/><input type="hidden" name="parentBoardId" value="${bean.parentBoardId}"/>
  排序: <select name="sortProperty">
    <option value="lastReplyTime">最后回复</option>
    <option value="publishTime" ${bean.sortProperty == 'publishTime' ? 'selected' : ''}>发表时间</option>
    <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>标题</option>
  </select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">排序</button>
</form>
<form method="post" action="essenceTopicList.jsp">
  <input type="hidden" name="boardId" value="${bean.boardId}"/><input type="hidden" name="parentBoardId" value="${bean.parentBoardId}"/>
  <table border="1">
    <tr><th></th><th>标题</th><th>作者</th><th>发表时间</th><th>状态</th></tr>
    <c:forEach var="item" items="${bean.essenceTopicPage.page.data}">
      <tr>
        <td><input type="checkbox" name="topicId" value="${item.id}"/></td>
        <td><a href="replyingTopicList.jsp?topicId=${item.id}"><c:out value="${item.name}"/></a></td>
        <td><c:out value="${item.authorAccount}"/></td>
        <td><fmt:formatDate value="${item.publishTime}" pattern="yyyy-MM-dd HH:mm"/></td>
        <td>${item.closed ? '关闭' : '开放'}</td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="open">开放</button>
  <button type="submit" name="action_attribute_name" value="close">关闭</button>
  <button type="submit" name="action_attribute_name" value="delete">删除</button>
</form>
<c:set var="pagerNav" value="${bean.essenceTopicPage}"/><c:set var="pagerParam" value="essenceTopicPage.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
