<% String beanId = "managerDistrictEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>公告区</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改' : '新建'}公告区</h1>
<p><a href="bulletinList.jsp">公告列表</a></p>
<form method="post" action="districtEdit.jsp">
  <input type="hidden" name="districtId" value="${bean.district.id}"/>
  <p>名称: <input type="text" name="district.name" value="<c:out value='${bean.district.name}'/>"/></p>
  <p>类型: <input type="text" name="district.type" value="${bean.district.type}"/> (2 为系统公告区)</p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
</body>
</html>
