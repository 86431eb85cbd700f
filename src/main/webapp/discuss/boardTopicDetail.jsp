<% String beanId = "discussBoardTopicDetail"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>帖子</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p><a href="boardList.jsp">论坛</a>
  <c:forEach var="b" items="${bean.boardList}"> &gt; <a href="boardTopicList.jsp?boardId=${b.id}"><c:out value="${b.name}"/></a></c:forEach></p>
<c:if test="${not empty bean.topic}">
<h1><c:out value="${bean.topic.name}"/></h1>
<p><c:out value="${bean.topic.authorAccount}"/> <fmt:formatDate value="${bean.topic.publishTime}" pattern="yyyy-MM-dd HH:mm"/>
  (${bean.topic.value == 2 ? '置顶' : bean.topic.value == 1 ? '精华' : '普通'}${bean.topic.closed ? ', 已关闭' : ''})</p>
<div><c:out value="${bean.topic.content}"/></div>
<form method="post" action="boardTopicDetail.jsp">
  <input type="hidden" name="topicId" value="${bean.topicId}"/>
  <c:if test="${bean.admin}">
  <button type="submit" name="action_attribute_name" value="top">置顶</button>
  <button type="submit" name="action_attribute_name" value="common">普通</button>
  <button type="submit" name="action_attribute_name" value="essence">精华</button>
  </c:if>
  <a href="boardTopicEdit.jsp?boardId=${bean.board.id}&amp;topicId=${bean.topic.id}">修改</a>
  <c:if test="${not bean.topic.closed}"><a href="boardTopicReply.jsp?replyToTopicId=${bean.topic.id}&amp;replyingTopicId=${bean.topic.id}">回复</a></c:if>
</form>
<h2>回复</h2>
<form method="get" action="boardTopicDetail.jsp">
  <input type="hidden" name="topicId" value="${bean.topicId}"/>
  <select name="ascending"><option value="false">先回复在前</option><option value="true" ${bean.ascending ? 'selected' : ''}>后回复在前</option></select>
  <button type="submit">排序</button>
</form>
<table border="1">
  <tr><th>标题</th><th>内容</th><th>作者</th><th>时间</th><th>可见</th><th></th></tr>
  <c:forEach var="item" items="${bean.resultPage.page.data}">
    <tr>
      <td><c:out value="${item.name}"/></td>
      <td><c:out value="${item.content}"/></td>
      <td><c:out value="${item.authorAccount}"/></td>
      <td><fmt:formatDate value="${item.publishTime}" pattern="yyyy-MM-dd HH:mm"/></td>
      <td>${item.visible ? '是' : '否'}</td>
      <td><c:if test="${bean.admin}"><form method="post" action="boardTopicDetail.jsp">
        <input type="hidden" name="topicId" value="${bean.topicId}"/>
        <c:choose>
          <c:when test="${item.visible}"><input type="hidden" name="visiableTopicId" value="${item.id}"/>
            <button type="submit" name="action_attribute_name" value="setTopicInvisible">隐藏</button></c:when>
          <c:otherwise><input type="hidden" name="invisiableTopicId" value="${item.id}"/>
            <button type="submit" name="action_attribute_name" value="setTopicVisible">显示</button></c:otherwise>
        </c:choose>
      </form>
      <form method="post" action="boardTopicDetail.jsp">
        <input type="hidden" name="topicId" value="${bean.topicId}"/>
        <input type="hidden" name="deleteTopicId" value="${item.id}"/>
        <button type="submit" name="action_attribute_name" value="delete">删除</button>
      </form></c:if>
      <c:if test="${not bean.topic.closed}"><a href="boardTopicReply.jsp?replyToTopicId=${item.id}&amp;replyingTopicId=${bean.topic.id}">回复</a></c:if></td>
    </tr>
  </c:forEach>
</table>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</c:if>
</body>
</html>
