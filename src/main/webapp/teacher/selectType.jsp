<% String beanId = "teacherSelectType"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>布置作业</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>布置作业: 从作业库选择或新建</h1>
<c:if test="${bean.actionSuccess}">
  <p><c:choose>
    <c:when test="${bean.createNew}"><a href="schoolworkAssignEdit.jsp">新建作业</a></c:when>
    <c:otherwise><a href="schoolworkAssignEdit.jsp?schoolworkAssignId=${bean.schoolworkAssignId}">查看布置的作业</a></c:otherwise>
  </c:choose></p>
</c:if>
<form method="post" action="selectType.jsp">
  <p><label><input type="radio" name="createNew" value="true" ${bean.createNew ? 'checked' : ''}/> 新建作业</label></p>
  <p><label><input type="radio" name="createNew" value="false" ${bean.createNew ? '' : 'checked'}/> 从作业库选择:</label></p>
  <table border="1">
    <tr><th></th><th>名称</th><th>分类</th><th>说明</th></tr>
    <c:forEach var="item" items="${bean.schoolworks}">
      <tr>
        <td><input type="radio" name="schoolworkId" value="${item.id}" ${item.id == bean.schoolworkId ? 'checked' : ''}/></td>
        <td><c:out value="${item.name}"/></td>
        <td><c:out value="${item.category.name}"/></td>
        <td><c:out value="${item.description}"/></td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="save">确定</button></p>
</form>
</body>
</html>
