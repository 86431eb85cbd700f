<% String beanId = "rootTeacherReg"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>教师注册</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>教师注册</h1>
<c:if test="${bean.actionSuccess}"><p><a href="${pageContext.request.contextPath}/login.jsp">登录</a></p></c:if>
<form method="post" action="teacherReg.jsp">
  <p>工号: <input type="text" name="teacher.teacherId" value="<c:out value='${bean.teacher.teacherId}'/>"/></p>
  <p>帐号: <input type="text" name="user.account" value="<c:out value='${bean.user.account}'/>"/></p>
  <p>密码: <input type="password" name="password"/></p>
  <p>姓名: <input type="text" name="user.name" value="<c:out value='${bean.user.name}'/>"/></p>
  <p>性别: <select name="user.sex"><option value="男">男</option><option value="女" ${bean.user.sex == '女' ? 'selected' : ''}>女</option></select></p>
  <p>出生日期 (yyyy-MM-dd): <input type="text" name="birthDate" value="<c:out value='${bean.birthDate}'/>"/></p>
  <p>电子邮件: <input type="text" name="user.contact.email" value="<c:out value='${bean.user.contact.email}'/>"/></p>
  <p>院系: <select name="departmentId"><option value="">--</option>
    <c:forEach var="d" items="${bean.departmentList}"><option value="${d.id}" ${d.id == bean.departmentId ? 'selected' : ''}><c:out value="${d.name}"/></option></c:forEach></select></p>
  <p>职称: <input type="text" name="teacher.post" value="<c:out value='${bean.teacher.post}'/>"/></p>
  <p>毕业院校: <input type="text" name="teacher.graduateSchool" value="<c:out value='${bean.teacher.graduateSchool}'/>"/></p>
  <p>专业: <input type="text" name="teacher.major" value="<c:out value='${bean.teacher.major}'/>"/></p>
  <p>毕业日期: <input type="text" name="graduateDate" value="<c:out value='${bean.graduateDate}'/>"/></p>
  <p>参加工作日期: <input type="text" name="joinWorkDate" value="<c:out value='${bean.joinWorkDate}'/>"/></p>
  <p>入校日期: <input type="text" name="joinSchoolDate" value="<c:out value='${bean.joinSchoolDate}'/>"/></p>
  <p><button type="submit" name="action_attribute_name" value="save">注册</button></p>
</form>
</body>
</html>
