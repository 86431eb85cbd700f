<% String beanId = "teacherBoardList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>讨论板块</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>讨论板块<c:if test="${not empty bean.parent}">: <c:out value="${bean.parent.name}"/></c:if></h1>
<c:if test="${not empty bean.parent}">
  <p><a href="boardList.jsp?parentId=${bean.parent.parent.id}">上级板块</a> |
    <a href="essenceTopicList.jsp?boardId=${bean.parent.id}&amp;parentBoardId=${bean.parent.parent.id}">精华帖</a></p>
</c:if>
<form method="get" action="boardList.jsp">
  <input type="hidden" name="parentId" value="${bean.parentId}"/>
  名称: <input type="text" name="boardName" value="<c:out value='${bean.boardName}'/>"/>
  排序: <select name="sortProperty">
    <option value="id">编号</option>
    <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
  </select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">查询</button>
</form>
<form method="post" action="boardList.jsp">
  <input type="hidden" name="parentId" value="${bean.parentId}"/>
  <table border="1">
    <tr><th></th><th>名称</th><th>类型</th><th>允许发帖</th><th></th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="boardId" value="${item.id}"/></td>
        <td><a href="boardList.jsp?parentId=${item.id}"><c:out value="${item.name}"/></a></td>
        <td>${item.type == 2 ? '精华推荐' : '普通'}</td>
        <td>${item.publishable ? '是' : '否'}</td>
        <td><a href="essenceTopicList.jsp?boardId=${item.id}&amp;parentBoardId=${bean.parentId}">精华帖</a></td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="delete">删除</button>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
