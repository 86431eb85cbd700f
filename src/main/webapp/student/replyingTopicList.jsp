<% String beanId = "studentReplyingTopicList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>主题</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p><a href="topicList.jsp">返回课程讨论</a></p>
<c:choose>
<c:when test="${empty bean.topic}"><p>主题不存在</p></c:when>
<c:otherwise>
<h1><c:out value="${bean.topic.name}"/></h1>
<p><c:out value="${bean.topic.authorAccount}"/> <fmt:formatDate value="${bean.topic.publishTime}" pattern="yyyy-MM-dd HH:mm"/></p>
<div><c:out value="${bean.topic.content}"/></div>
<h2>回复</h2>
<form method="get" action="replyingTopicList.jsp">
  <input type="hidden" name="topicId" value="${bean.topicId}"/>
  排序: <select name="sortProperty">
    <option value="publishTime" ${bean.sortProperty == 'publishTime' ? 'selected' : ''}>发表时间</option>
    <option value="authorAccount" ${bean.sortProperty == 'authorAccount' ? 'selected' : ''}>作者</option>
  </select>
  <label><input type="checkbox" name="ascending" value="true" ${bean.ascending ? 'checked' : ''}/>倒序</label>
  <button type="submit">排序</button>
</form>
<table border="1">
  <tr><th>作者</th><th>标题</th><th>内容</th><th>时间</th><th></th></tr>
  <c:forEach var="item" items="${bean.resultPage.page.data}">
    <tr>
      <td><c:out value="${item.authorAccount}"/></td>
      <td><c:out value="${item.name}"/></td>
      <td><c:out value="${item.content}"/></td>
      <td><fmt:formatDate value="${item.publishTime}" pattern="yyyy-MM-dd HH:mm"/></td>
      <td><a href="replyingTopicEdit.jsp?replyingTopicId=${bean.topicId}&amp;replyToTopicId=${item.id}">引用回复</a>
        <c:if test="${item.authorAccount == pageContext.request.remoteUser}"><a href="replyingTopicEdit.jsp?replyingTopicId=${bean.topicId}&amp;topicId=${item.id}">编辑</a></c:if></td>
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
</c:otherwise>
</c:choose>
</body>
</html>
