<% String beanId = "rootStudentReg"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>学生注册</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>学生注册</h1>
<c:if test="${bean.actionSuccess}"><p><a href="${pageContext.request.contextPath}/login.jsp">登录</a></p></c:if>
<form method="post" action="studentReg.jsp">
  <p>学号: <input type="text" name="student.studentId" value="<c:out value='${bean.student.studentId}'/>"/>
    <button type="submit" name="action_attribute_name" value="check">检查学号</button>
    <c:if test="${bean.studentExists}">该学号已注册</c:if></p>
  <p>帐号: <input type="text" name="user.account" value="<c:out value='${bean.user.account}'/>"/></p>
  <p>密码: <input type="password" name="password"/></p>
  <p>姓名: <input type="text" name="user.name" value="<c:out value='${bean.user.name}'/>"/></p>
  <p>性别: <select name="user.sex"><option value="男">男</option><option value="女" ${bean.user.sex == '女' ? 'selected' : ''}>女</option></select></p>
  <p>出生日期 (yyyy-MM-dd): <input type="text" name="birthDate" value="<c:out value='${bean.birthDate}'/>"/></p>
  <p>电子邮件: <input type="text" name="user.contact.email" value="<c:out value='${bean.user.contact.email}'/>"/></p>
  <p>年级: <input type="text" name="student.grade" value="<c:out value='${bean.student.grade}'/>"/></p>
  <p>院系: <select name="departmentId" onchange="this.form.submit()"><option value="">--</option>
    <c:forEach var="d" items="${bean.departmentList}"><option value="${d.id}" ${d.id == bean.departmentId ? 'selected' : ''}><c:out value="${d.name}"/></option></c:forEach></select></p>
  <p>专业: <select name="majorId" onchange="this.form.submit()"><option value="0">--</option>
    <c:forEach var="m" items="${bean.majorList}"><option value="${m.id}" ${m.id == bean.majorId ? 'selected' : ''}><c:out value="${m.name}"/></option></c:forEach></select></p>
  <p>班级: <select name="classOrgId"><option value="0">--</option>
    <c:forEach var="o" items="${bean.classOrgList}"><option value="${o.id}" ${o.id == bean.classOrgId ? 'selected' : ''}><c:out value="${o.name}"/></option></c:forEach></select></p>
  <p><button type="submit" name="action_attribute_name" value="save">注册</button></p>
</form>
</body>
</html>
