<% String beanId = "discussBoardTopicList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>板块帖子</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>板块帖子</h1>
<p><a href="boardList.jsp">论坛</a>
  <c:forEach var="b" items="${bean.boardList}"> &gt; <a href="boardTopicList.jsp?boardId=${b.id}"><c:out value="${b.name}"/></a></c:forEach></p>
<p>版主: <c:forEach var="a" items="${bean.adminList}"><c:out value="${a.user.account}"/> </c:forEach></p>
<c:if test="${not empty bean.board}">
<form method="get" action="boardTopicList.jsp">
  <input type="hidden" name="boardId" value="${bean.boardId}"/>
  标题: <input type="text" name="params.name" value="<c:out value='${bean.params.name}'/>"/>
  级别: <select name="params.value"><option value="-1">全部</option>
    <option value="0" ${bean.params.value == 0 ? 'selected' : ''}>普通</option>
    <option value="1" ${bean.params.value == 1 ? 'selected' : ''}>精华</option>
    <option value="2" ${bean.params.value == 2 ? 'selected' : ''}>置顶</option></select>
  关闭: <select name="closed"><option value="-1">全部</option>
    <option value="0" ${bean.closed == 0 ? 'selected' : ''}>未关闭</option>
    <option value="1" ${bean.closed == 1 ? 'selected' : ''}>已关闭</option></select>
  发表: <select name="publish"><option value="-1">全部</option>
    <option value="0" ${bean.publish == 0 ? 'selected' : ''}>已发表</option>
    <option value="1" ${bean.publish == 1 ? 'selected' : ''}>未发表</option></select>
  排序: <select name="sortProperty">
    <option value="lastReplyTime">最后回复</option>
    <option value="publishTime" ${bean.sortProperty == 'publishTime' ? 'selected' : ''}>发表时间</option>
    <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>标题</option>
  </select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">查询</button>
</form>
<form method="post" action="boardTopicList.jsp">
  <input type="hidden" name="boardId" value="${bean.boardId}"/>
  <table border="1">
    <tr><th></th><th>标题</th><th>作者</th><th>级别</th><th>关闭</th><th>发表</th><th>回复</th><th>最后回复</th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><c:if test="${bean.admin}"><input type="checkbox" name="topicId" value="${item.id}"/></c:if></td>
        <td><a href="boardTopicDetail.jsp?topicId=${item.id}"><c:out value="${item.name}"/></a></td>
        <td><c:out value="${item.authorAccount}"/></td>
        <td>${item.value == 2 ? '置顶' : item.value == 1 ? '精华' : '普通'}</td>
        <td>${item.closed ? '是' : '否'}</td>
        <td>${item.visible ? '是' : '否'}</td>
        <td>${item.replyCount}</td>
        <td><fmt:formatDate value="${item.lastReplyTime}" pattern="yyyy-MM-dd HH:mm"/></td>
      </tr>
    </c:forEach>
  </table>
  <c:if test="${bean.admin}">
  <button type="submit" name="action_attribute_name" value="open">打开</button>
  <button type="submit" name="action_attribute_name" value="close">关闭</button>
  <button type="submit" name="action_attribute_name" value="top">置顶</button>
  <button type="submit" name="action_attribute_name" value="common">普通</button>
  <button type="submit" name="action_attribute_name" value="essence">精华</button>
  <button type="submit" name="action_attribute_name" value="publish">发表</button>
  <button type="submit" name="action_attribute_name" value="publishOff">取消发表</button>
  <button type="submit" name="action_attribute_name" value="delete" onclick="return confirm('<c:out value="${bean.deleteConfirmMsg}"/>')">删除</button>
  </c:if>
  <a href="boardTopicEdit.jsp?boardId=${bean.boardId}">发新帖</a>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</c:if>
</body>
</html>
