<% String beanId = "teacherSchoolworkCategoryEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>作业分类</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改' : '新建'}作业分类</h1>
<form method="post" action="schoolworkCategoryEdit.jsp">
  <input type="hidden" name="schoolworkCategoryId" value="${bean.schoolworkCategoryId}"/>
  <p>名称: <input type="text" name="schoolworkCategory.name" value="<c:out value='${bean.schoolworkCategory.name}'/>"/></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button>
    <a href="schoolworkCategoryList.jsp">返回列表</a></p>
</form>
</body>
</html>
