<% String beanId = "managerTermEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>学期</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改' : '新建'}学期</h1>
<form method="post" action="termEdit.jsp">
  <c:choose>
    <c:when test="${bean.editMode}">
      <input type="hidden" name="termCode" value="<c:out value='${bean.termCode}'/>"/>
      <p>代码: <c:out value="${bean.termCode}"/></p>
    </c:when>
    <c:otherwise>
      <p>代码: <input type="text" name="term.code" value="<c:out value='${bean.term.code}'/>"/></p>
    </c:otherwise>
  </c:choose>
  <p>名称: <input type="text" name="term.name" value="<c:out value='${bean.term.name}'/>"/></p>
  <p>届别: <select name="classYearCode"><option value="">--</option>
    <c:forEach var="y" items="${bean.classYearList}"><option value="<c:out value='${y.code}'/>" ${y.code == bean.classYearCode ? 'selected' : ''}><c:out value="${y.name}"/></option></c:forEach></select></p>
  <p>开始日期 (yyyy-MM-dd): <input type="text" name="beginDate" value="<c:out value='${bean.beginDate}'/>"/></p>
  <p>结束日期 (yyyy-MM-dd): <input type="text" name="endDate" value="<c:out value='${bean.endDate}'/>"/></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button>
    <a href="termList.jsp">返回列表</a></p>
</form>
</body>
</html>
