<% String beanId = "discussReplyingTopicList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>主题</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<c:if test="${not empty bean.topic}">
<p><a href="topicList.jsp?boardId=${bean.topic.board.id}">返回主题列表</a></p>
<h1><c:out value="${bean.topic.name}"/></h1>
<p><c:out value="${bean.topic.authorAccount}"/> <fmt:formatDate value="${bean.topic.publishTime}" pattern="yyyy-MM-dd HH:mm"/>
  (${bean.topic.value == 2 ? '置顶' : bean.topic.value == 1 ? '精华' : '普通'}${bean.topic.closed ? ', 已关闭' : ''})</p>
<div><c:out value="${bean.topic.content}"/></div>
<form method="post" action="replyingTopicList.jsp">
  <input type="hidden" name="topicId" value="${bean.topicId}"/>
  <c:if test="${bean.admin}"><button type="submit" name="action_attribute_name" value="top">置顶</button></c:if>
  <a href="replyingTopicEdit.jsp?replyingTopicId=${bean.topic.id}&amp;replyToTopicId=${bean.topic.id}">回复</a>
</form>
<h2>回复</h2>
<form method="get" action="replyingTopicList.jsp">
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
      <td><c:if test="${bean.admin}"><form method="post" action="replyingTopicList.jsp">
        <input type="hidden" name="topicId" value="${bean.topicId}"/>
        <c:choose>
          <c:when test="${item.visible}"><input type="hidden" name="visiableTopicId" value="${item.id}"/>
            <button type="submit" name="action_attribute_name" value="setTopicInvisible">隐藏</button></c:when>
          <c:otherwise><input type="hidden" name="invisiableTopicId" value="${item.id}"/>
            <button type="submit" name="action_attribute_name" value="setTopicVisible">显示</button></c:otherwise>
        </c:choose>
      </form>
      <form method="post" action="replyingTopicList.jsp">
        <input type="hidden" name="topicId" value="${bean.topicId}"/>
        <input type="hidden" name="deleteTopicId" value="${item.id}"/>
        <button type="submit" name="action_attribute_name" value="delete">删除</button>
      </form></c:if>
      <a href="replyingTopicEdit.jsp?replyingTopicId=${bean.topic.id}&amp;replyToTopicId=${item.id}&amp;topicId=${item.id}">修改</a>
      <a href="replyingTopicEdit.jsp?replyingTopicId=${bean.topic.id}&amp;replyToTopicId=${item.id}">回复</a></td>
    </tr>
  </c:forEach>
</table>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
<h2>快速回复</h2>
<form method="post" action="replyingTopicList.jsp">
  <input type="hidden" name="topicId" value="${bean.topicId}"/>
  <p>标题: <input type="text" name="name"/></p>
  <p>内容: <textarea name="content" rows="5" cols="60"></textarea></p>
  <p><button type="submit" name="action_attribute_name" value="save">回复</button></p>
</form>
</c:if>
</body>
</html>
