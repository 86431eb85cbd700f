<% String beanId = "managerBulletinEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>系统公告</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${empty bean.bulletin.id ? '新建' : '修改'}系统公告</h1>
<p><a href="bulletinList.jsp">公告列表</a>
  <c:if test="${not empty bean.bulletin.district.id}">| <a href="districtEdit.jsp?districtId=${bean.bulletin.district.id}">公告区: <c:out value="${bean.bulletin.district.name}"/></a></c:if></p>
<form method="post" action="bulletinEdit.jsp">
  <input type="hidden" name="bulletinId" value="${bean.bulletin.id}"/>
  <p>标题: <input type="text" name="bulletin.title" value="<c:out value='${bean.bulletin.title}'/>"/></p>
  <p>发布人: <input type="text" name="bulletin.promulgator" value="<c:out value='${bean.bulletin.promulgator}'/>"/></p>
  <p>内容:<br/><textarea name="bulletin.content" rows="8" cols="60"><c:out value="${bean.bulletin.content}"/></textarea></p>
  <c:choose>
    <c:when test="${not empty bean.bulletin.id}"><p>发布时间: <c:out value="${empty bean.publishTime ? '未发布' : bean.publishTime}"/></p></c:when>
    <c:otherwise><p>立即发布: <select name="publishState"><option value="true">是</option><option value="false" ${bean.publishState ? '' : 'selected'}>否</option></select></p></c:otherwise>
  </c:choose>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
</body>
</html>
