<% String beanId = "teacherSchoolworkEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>作业</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改' : '新建'}作业</h1>
<form method="post" action="schoolworkEdit.jsp">
  <input type="hidden" name="schoolworkId" value="${bean.schoolworkId}"/>
  <p>名称: <input type="text" name="schoolwork.name" value="<c:out value='${bean.schoolwork.name}'/>"/></p>
  <p>分类: <select name="schoolworkCategoryId"><option value="0">--</option>
    <c:forEach var="c" items="${bean.schoolworkCategorys}"><option value="${c.id}" ${c.id == bean.schoolwork.category.id ? 'selected' : ''}><c:out value="${c.name}"/></option></c:forEach></select>
    或新建分类: <input type="checkbox" name="createNew" value="true"/>
    <input type="text" name="schoolworkCategoryName"/></p>
  <p>内容:<br/><textarea name="schoolwork.description" rows="6" cols="60"><c:out value="${bean.schoolwork.description}"/></textarea></p>
  <p>参考答案:<br/><textarea name="schoolwork.keys" rows="6" cols="60"><c:out value="${bean.schoolwork.keys}"/></textarea></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button>
    <a href="schoolworkList.jsp">返回列表</a>
    <c:if test="${bean.schoolworkId != 0}"><a href="schoolworkAttachList.jsp?schoolworkId=${bean.schoolworkId}">附件</a></c:if></p>
</form>
</body>
</html>
