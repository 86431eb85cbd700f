<% String beanId = "teacherBoardEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程公告</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程公告${bean.editMode ? '修改' : '发布'}</h1>
<p><a href="bulletinList.jsp">课程公告</a></p>
<c:choose>
  <c:when test="${empty bean.bulletin}"><p>请先<a href="courseSelect.jsp">选择课程</a>。</p></c:when>
  <c:otherwise>
<form method="post" action="boardEdit.jsp">
  <c:if test="${not empty bean.bulletin.id}"><input type="hidden" name="bulletinId" value="${bean.bulletin.id}"/></c:if>
  <p>公告区: <c:out value="${bean.bulletin.district.name}"/> 发布人: <c:out value="${bean.bulletin.promulgator}"/>
    <c:if test="${not empty bean.publishTime}">发布时间: ${bean.publishTime}</c:if></p>
  <p>标题: <input type="text" name="bulletin.title" value="<c:out value='${bean.bulletin.title}'/>"/></p>
  <p>内容:<br/><textarea name="bulletin.content" rows="8" cols="60"><c:out value="${bean.bulletin.content}"/></textarea></p>
  <p>发布: <select name="publishState"><option value="true">是</option><option value="false" ${bean.publishState ? '' : 'selected'}>否 (只保存)</option></select></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
  </c:otherwise>
</c:choose>
</body>
</html>
