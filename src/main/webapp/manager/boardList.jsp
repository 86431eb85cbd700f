<% String beanId = "managerBoardList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>论坛板块管理</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>论坛板块管理</h1>
<p><a href="boardList.jsp?dataType=1">顶级板块</a> | <a href="boardList.jsp?dataType=2">子板块</a></p>
<form method="post" action="boardList.jsp">
  <input type="hidden" name="dataType" value="${bean.dataType}"/>
  <p>名称: <input type="text" name="name" value="<c:out value='${bean.name}'/>"/>
    <c:if test="${bean.dataType != 1}">上级板块: <select name="parentId"><option value="-1">全部</option>
      <c:forEach var="b" items="${bean.topList}"><option value="${b.id}" ${b.id == bean.parentId ? 'selected' : ''}><c:out value="${b.name}"/></option></c:forEach></select></c:if>
    排序: <select name="sortProperty">
      <option value="id">编号</option>
      <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
    </select>
    <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>名称</th><th>上级板块</th><th>类型</th><th>允许发帖</th><th>版主</th><th></th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="boardId" value="${item.id}"/></td>
        <td><c:out value="${item.name}"/></td>
        <td><c:out value="${item.parent.name}"/></td>
        <td>${item.type == 2 ? '精华推荐' : '普通'}</td>
        <td>${item.publishable ? '是' : '否'}</td>
        <td><c:forEach var="m" items="${item.masters}"><c:out value="${m}"/> </c:forEach></td>
        <td><a href="boardEdit.jsp?boardId=${item.id}&amp;dataType=${bean.dataType}">修改</a>
          <c:url value="boardTopicList.jsp" var="topicsUrl"><c:param name="boardName" value="${item.name}"/></c:url><a href="${topicsUrl}">帖子</a></td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="delete" onclick="return confirm('<c:out value="${bean.deleteConfirmMsg}"/>')">删除</button>
    <a href="boardEdit.jsp?dataType=${bean.dataType}">新建${bean.dataType == 1 ? '顶级' : '子'}板块</a></p>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
