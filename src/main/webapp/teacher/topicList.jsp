<% String beanId = "teacherTopicList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程讨论</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程讨论<c:if test="${not empty bean.board}">: <c:out value="${bean.board.name}"/></c:if></h1>
<c:if test="${empty bean.board}"><p>课程还没有讨论区: <a href="courseDiscussEdit.jsp">创建讨论区</a></p></c:if>
<p><a href="topicEdit.jsp">发表主题</a><c:if test="${not empty bean.board}"> | <a href="essenceTopicList.jsp?boardId=${bean.board.id}">精华帖</a></c:if></p>
<form method="get" action="topicList.jsp">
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
  <table border="1">
    <tr><th></th><th>标题</th><th>作者</th><th>发表时间</th></tr>
    <c:forEach var="item" items="${bean.topTopicPage.page.data}">
      <tr>
        <td><input type="checkbox" name="topTopicId" value="${item.id}"/></td>
        <td><a href="replyingTopicList.jsp?topicId=${item.id}"><c:out value="${item.name}"/></a></td>
        <td><c:out value="${item.authorAccount}"/></td>
        <td><fmt:formatDate value="${item.publishTime}" pattern="yyyy-MM-dd HH:mm"/></td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="revokeTop">取消置顶</button>
</form>
<h2>全部主题</h2>
<form method="post" action="topicList.jsp">
  <table border="1">
    <tr><th></th><th>标题</th><th>作者</th><th>发表时间</th><th>最后回复</th><th>状态</th><th></th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="topicId" value="${item.id}"/></td>
        <td><a href="replyingTopicList.jsp?topicId=${item.id}"><c:out value="${item.name}"/></a>
          ${item.value == 2 ? '[置顶]' : (item.value == 1 ? '[精华]' : '')}</td>
        <td><c:out value="${item.authorAccount}"/></td>
        <td><fmt:formatDate value="${item.publishTime}" pattern="yyyy-MM-dd HH:mm"/></td>
        <td><fmt:formatDate value="${item.lastReplyTime}" pattern="yyyy-MM-dd HH:mm"/></td>
        <td>${item.closed ? '关闭' : '开放'}</td>
        <td><a href="topicEdit.jsp?topicId=${item.id}">修改</a>
          <a href="topicRecommend.jsp?recommendTopicId=${item.id}">推荐</a></td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="open">开放</button>
  <button type="submit" name="action_attribute_name" value="close">关闭</button>
  <button type="submit" name="action_attribute_name" value="delete">删除</button>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
