<% String beanId = "managerTeacherEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>教师</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改' : '新建'}教师</h1>
<form method="post" action="teacherEdit.jsp">
  <c:if test="${not empty bean.teacher.id}"><input type="hidden" name="teacherId" value="${bean.teacher.id}"/></c:if>
  <p>帐号: <input type="text" name="user.account" value="<c:out value='${bean.user.account}'/>"/>
    <button type="submit" name="action_attribute_name" value="checkAccount">检查帐号</button>
    <c:if test="${bean.teacherExists}">该帐号已是教师</c:if>
    <c:if test="${bean.accountExists and not bean.teacherExists}">该帐号已存在，将关联到此教师</c:if></p>
  <p>密码${bean.editMode ? ' (留空不修改)' : ''}: <input type="password" name="password"/></p>
  <p>姓名: <input type="text" name="user.name" value="<c:out value='${bean.user.name}'/>"/></p>
  <p>性别: <select name="user.sex"><option value="男">男</option><option value="女" ${bean.user.sex == '女' ? 'selected' : ''}>女</option></select></p>
  <p>出生日期 (yyyy-MM-dd): <input type="text" name="birthDate" value="<c:out value='${bean.birthDate}'/>"/></p>
  <p>电子邮件: <input type="text" name="user.contact.email" value="<c:out value='${bean.user.contact.email}'/>"/></p>
  <p>身份证号: <input type="text" name="user.idCard" value="<c:out value='${bean.user.idCard}'/>"/>
    民族: <input type="text" name="user.nation" value="<c:out value='${bean.user.nation}'/>"/>
    籍贯: <input type="text" name="user.nativePlace" value="<c:out value='${bean.user.nativePlace}'/>"/></p>
  <p>工号: <input type="text" name="teacher.teacherId" value="<c:out value='${bean.teacher.teacherId}'/>"/></p>
  <p>院系: <select name="departmentId"><option value="">--</option>
    <c:forEach var="d" items="${bean.departmentList}"><option value="<c:out value='${d.id}'/>" ${d.id == bean.departmentId ? 'selected' : ''}><c:out value="${d.name}"/></option></c:forEach></select></p>
  <p>职称: <input type="text" name="teacher.post" value="<c:out value='${bean.teacher.post}'/>"/></p>
  <p>毕业学校: <input type="text" name="teacher.graduateSchool" value="<c:out value='${bean.teacher.graduateSchool}'/>"/>
    专业: <input type="text" name="teacher.major" value="<c:out value='${bean.teacher.major}'/>"/>
    毕业日期 (yyyy-MM-dd): <input type="text" name="graduateDate" value="<c:out value='${bean.graduateDate}'/>"/></p>
  <p>参加工作日期 (yyyy-MM-dd): <input type="text" name="joinWorkDate" value="<c:out value='${bean.joinWorkDate}'/>"/>
    来校日期 (yyyy-MM-dd): <input type="text" name="joinSchoolDate" value="<c:out value='${bean.joinSchoolDate}'/>"/></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button>
    <a href="teacherList.jsp">返回列表</a></p>
</form>
</body>
</html>
