<% String beanId = "managerBoardEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>论坛板块</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改' : '新建'}${bean.dataType == 1 ? '顶级' : '子'}板块</h1>
<p><a href="boardList.jsp?dataType=${bean.dataType}">板块列表</a></p>
<form method="post" action="boardEdit.jsp">
  <input type="hidden" name="boardId" value="${bean.board.id}"/>
  <input type="hidden" name="dataType" value="${bean.dataType}"/>
  <p>名称: <input type="text" name="board.name" value="<c:out value='${bean.board.name}'/>"/></p>
  <c:if test="${bean.dataType != 1}">
  <p>上级板块: <select name="parentId"><option value="0">--</option>
    <c:forEach var="b" items="${bean.topList}"><option value="${b.id}" ${b.id == bean.board.parent.id ? 'selected' : ''}><c:out value="${b.name}"/></option></c:forEach></select></p>
  </c:if>
  <p>类型: <select name="board.type"><option value="0">普通</option><option value="2" ${bean.board.type == 2 ? 'selected' : ''}>精华推荐</option></select>
    允许发帖: <select name="board.publishable"><option value="true">是</option><option value="false" ${bean.board.publishable == false ? 'selected' : ''}>否</option></select></p>
  <c:set var="roles" value="ROLE_ADMIN,ROLE_MANAGER,ROLE_TEACHER,ROLE_ASSISTANT,ROLE_STUDENT,ROLE_USER"/>
  <c:forEach var="field" items="visibleRoles,publishableRoles,replyableRoles">
    <p>${field == 'visibleRoles' ? '可见' : (field == 'publishableRoles' ? '可发帖' : '可回复')}角色:
    <c:forEach var="r" items="${roles}">
      <c:set var="checked" value=""/>
      <c:forEach var="have" items="${bean.board[field]}"><c:if test="${have == r}"><c:set var="checked" value="checked"/></c:if></c:forEach>
      <label><input type="checkbox" name="${field}" value="${r}" ${checked}/>${r}</label>
    </c:forEach></p>
  </c:forEach>
  <p>版主帐号:
    <c:forEach var="m" items="${bean.board.masters}"><input type="text" name="masters" value="<c:out value='${m}'/>"/> </c:forEach>
    <input type="text" name="masters" value=""/></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
</body>
</html>
