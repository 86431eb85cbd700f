<% String beanId = "managerClassYearEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>届别</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改' : '新建'}届别</h1>
<form method="post" action="classYearEdit.jsp">
  <c:choose>
    <c:when test="${bean.editMode}">
      <input type="hidden" name="classYearCode" value="<c:out value='${bean.classYearCode}'/>"/>
      <p>代码: <c:out value="${bean.classYearCode}"/></p>
    </c:when>
    <c:otherwise>
      <p>代码: <input type="text" name="classYear.code" value="<c:out value='${bean.classYear.code}'/>"/></p>
    </c:otherwise>
  </c:choose>
  <p>名称: <input type="text" name="classYear.name" value="<c:out value='${bean.classYear.name}'/>"/></p>
  <p>开始日期 (yyyy-MM-dd): <input type="text" name="beginDate" value="<c:out value='${bean.beginDate}'/>"/></p>
  <p>结束日期 (yyyy-MM-dd): <input type="text" name="endDate" value="<c:out value='${bean.endDate}'/>"/></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button>
    <a href="classYearList.jsp">返回列表</a></p>
</form>
</body>
</html>
