<% String beanId = "discussBoardTopicEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>发表帖子</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改帖子' : '发表帖子'}<c:if test="${not empty bean.board}">: <c:out value="${bean.board.name}"/></c:if></h1>
<c:if test="${bean.actionSuccess}"><p><a href="boardTopicDetail.jsp?topicId=${bean.topic.id}">查看帖子</a></p></c:if>
<c:if test="${bean.boardId > 0}"><p><a href="boardTopicList.jsp?boardId=${bean.boardId}">返回帖子列表</a></p></c:if>
<c:if test="${bean.boardId > 0 or not empty bean.boardList}">
<form method="post" action="boardTopicEdit.jsp">
  <c:choose>
    <c:when test="${bean.boardId > 0}"><input type="hidden" name="boardId" value="${bean.boardId}"/></c:when>
    <c:otherwise><p>板块: <select name="boardId">
      <c:forEach var="b" items="${bean.boardList}"><option value="${b.id}"><c:out value="${b.name}"/></option></c:forEach>
    </select></p></c:otherwise>
  </c:choose>
  <input type="hidden" name="topicId" value="${bean.topic.id}"/>
  <p>标题: <input type="text" name="topic.name" value="<c:out value='${bean.topic.name}'/>"/></p>
  <p>内容: <textarea name="topic.content" rows="8" cols="60"><c:out value="${bean.topic.content}"/></textarea></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
</c:if>
</body>
</html>
