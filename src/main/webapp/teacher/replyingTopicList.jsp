<% String beanId = "teacherReplyingTopicList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>主题回复</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p><a href="topicList.jsp">课程讨论</a></p>
<c:choose>
  <c:when test="${empty bean.topic}"><p>主题不存在。</p></c:when>
  <c:otherwise>
<h1><c:out value="${bean.topic.name}"/> ${bean.topic.value == 2 ? '[置顶]' : ''}</h1>
<p><c:out value="${bean.topic.authorAccount}"/> <fmt:formatDate value="${bean.topic.publishTime}" pattern="yyyy-MM-dd HH:mm"/></p>
<p><c:out value="${bean.topic.content}"/></p>
<form method="post" action="replyingTopicList.jsp">
  <input type="hidden" name="topicId" value="${bean.topicId}"/>
  <button type="submit" name="action_attribute_name" value="top">置顶</button>
  <a href="topicRecommend.jsp?recommendTopicId=${bean.topicId}">推荐到精华区</a>
</form>
<form method="get" action="replyingTopicList.jsp">
  <input type="hidden" name="topicId" value="${bean.topicId}"/>
  排序: <select name="sortProperty"><option value="publishTime">回复时间</option>
    <option value="authorAccount" ${bean.sortProperty == 'authorAccount' ? 'selected' : ''}>作者</option></select>
  <select name="ascending"><option value="false">先早后晚</option><option value="true" ${bean.ascending ? 'selected' : ''}>先晚后早</option></select>
  <button type="submit">排序</button>
</form>
<table border="1">
  <tr><th>标题</th><th>内容</th><th>作者</th><th>时间</th><th>状态</th><th></th></tr>
  <c:forEach var="item" items="${bean.resultPage.page.data}">
    <tr>
      <td><c:out value="${item.name}"/></td>
      <td><c:out value="${item.content}"/></td>
      <td><c:out value="${item.authorAccount}"/></td>
      <td><fmt:formatDate value="${item.publishTime}" pattern="yyyy-MM-dd HH:mm"/></td>
      <td>${item.visible ? '显示' : '隐藏'}</td>
      <td><form method="post" action="replyingTopicList.jsp">
        <input type="hidden" name="topicId" value="${bean.topicId}"/>
        <c:choose>
          <c:when test="${item.visible}"><input type="hidden" name="visiableTopicId" value="${item.id}"/>
            <button type="submit" name="action_attribute_name" value="setTopicInvisible">隐藏</button></c:when>
          <c:otherwise><input type="hidden" name="invisiableTopicId" value="${item.id}"/>
            <button type="submit" name="action_attribute_name" value="setTopicVisible">显示</button></c:otherwise>
        </c:choose>
        <input type="hidden" name="deleteTopicId" value="${item.id}"/>
        <button type="submit" name="action_attribute_name" value="delete">删除</button>
        <a href="replyingTopicEdit.jsp?replyingTopicId=${bean.topicId}&amp;topicId=${item.id}">修改</a>
        <a href="replyingTopicEdit.jsp?replyingTopicId=${bean.topicId}&amp;replyToTopicId=${item.id}">引用回复</a>
      </form></td>
    </tr>
  </c:forEach>
</table>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
<h2>回复</h2>
<form method="post" action="replyingTopicList.jsp">
  <input type="hidden" name="topicId" value="${bean.topicId}"/>
  <p>标题: <input type="text" name="name"/></p>
  <p>内容:<br/><textarea name="content" rows="5" cols="60"></textarea></p>
  <p><button type="submit" name="action_attribute_name" value="save">回复</button></p>
</form>
  </c:otherwise>
</c:choose>
</body>
</html>
