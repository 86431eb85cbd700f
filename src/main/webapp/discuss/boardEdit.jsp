<% String beanId = "discussBoardEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>编辑板块</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改板块' : '新建板块'}</h1>
<p><a href="boardList.jsp?parentId=${bean.board.parent.id}">返回板块列表</a></p>
<c:set var="roleNames" value="ROLE_USER,ROLE_ADMIN,ROLE_MANAGER,ROLE_TEACHER,ROLE_ASSISTANT,ROLE_STUDENT"/>
<form method="post" action="boardEdit.jsp">
  <input type="hidden" name="boardId" value="${bean.boardId}"/>
  <input type="hidden" name="parentId" value="${bean.parentId}"/>
  <p>名称: <input type="text" name="board.name" value="<c:out value='${bean.board.name}'/>"/></p>
  <p>类型: <select name="board.type">
    <option value="0">普通</option>
    <option value="2" ${bean.board.type == 2 ? 'selected' : ''}>精华推荐</option>
  </select></p>
  <p>允许发帖: <select name="board.publishable">
    <option value="true">是</option>
    <option value="false" ${bean.board.publishable == false ? 'selected' : ''}>否</option>
  </select></p>
  <c:forEach var="list" items="visibleRoles,publishableRoles,replyableRoles">
    <p>${list == 'visibleRoles' ? '可见角色' : list == 'publishableRoles' ? '可发帖角色' : '可回帖角色'}:
    <c:forEach var="role" items="${roleNames}">
      <c:set var="checked" value=""/>
      <c:forEach var="r" items="${bean.board[list]}"><c:if test="${r == role}"><c:set var="checked" value="checked"/></c:if></c:forEach>
      <label><input type="checkbox" name="${list}" value="${role}" ${checked}/>${role}</label>
    </c:forEach></p>
  </c:forEach>
  <p>版主帐号:
    <c:forEach var="m" items="${bean.board.masters}"><c:if test="${not empty m}"><input type="text" name="masters" value="<c:out value='${m}'/>"/></c:if></c:forEach>
    <input type="text" name="masters" value=""/></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
</body>
</html>
