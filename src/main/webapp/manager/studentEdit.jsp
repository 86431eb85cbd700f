<% String beanId = "managerStudentEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>学生</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改' : '新建'}学生</h1>
<form method="post" action="studentEdit.jsp">
  <c:if test="${not empty bean.student.id}"><input type="hidden" name="studentId" value="${bean.student.id}"/></c:if>
  <p>学号: <input type="text" name="student.studentId" value="<c:out value='${bean.student.studentId}'/>"/>
    <button type="submit" name="action_attribute_name" value="check">检查学号和帐号</button>
    <c:if test="${bean.studentExists}">该学号或帐号已有学生</c:if>
    <c:if test="${bean.accountExists and not bean.studentExists}">该帐号已存在，将关联到此学生</c:if></p>
  <p>帐号: <input type="text" name="user.account" value="<c:out value='${bean.user.account}'/>"/></p>
  <p>密码${bean.editMode ? ' (留空不修改)' : ''}: <input type="password" name="password"/></p>
  <p>姓名: <input type="text" name="user.name" value="<c:out value='${bean.user.name}'/>"/></p>
  <p>性别: <select name="user.sex"><option value="男">男</option><option value="女" ${bean.user.sex == '女' ? 'selected' : ''}>女</option></select></p>
  <p>出生日期 (yyyy-MM-dd): <input type="text" name="birthDate" value="<c:out value='${bean.birthDate}'/>"/></p>
  <p>电子邮件: <input type="text" name="user.contact.email" value="<c:out value='${bean.user.contact.email}'/>"/></p>
  <p>身份证号: <input type="text" name="user.idCard" value="<c:out value='${bean.user.idCard}'/>"/>
    民族: <input type="text" name="user.nation" value="<c:out value='${bean.user.nation}'/>"/>
    籍贯: <input type="text" name="user.nativePlace" value="<c:out value='${bean.user.nativePlace}'/>"/></p>
  <p>院系: <select name="departmentId" onchange="this.form.submit()"><option value="">--</option>
    <c:forEach var="d" items="${bean.departmentList}"><option value="<c:out value='${d.id}'/>" ${d.id == bean.departmentId ? 'selected' : ''}><c:out value="${d.name}"/></option></c:forEach></select></p>
  <p>年级: <input type="text" name="student.grade" value="<c:out value='${bean.student.grade}'/>"/></p>
  <p>专业: <select name="majorId" onchange="this.form.submit()"><option value="0">--</option>
    <c:forEach var="m" items="${bean.majorList}"><option value="${m.id}" ${m.id == bean.majorId ? 'selected' : ''}><c:out value="${m.name}"/></option></c:forEach></select></p>
  <p>班级: <select name="classOrgId"><option value="0">--</option>
    <c:forEach var="o" items="${bean.classOrgList}"><option value="${o.id}" ${o.id == bean.classOrgId ? 'selected' : ''}><c:out value="${o.name}"/></option></c:forEach></select></p>
  <p>状态: <input type="text" name="student.status" value="<c:out value='${bean.student.status}'/>"/></p>
  <p>类型: <select name="student.studentType">
      <option value="0">本科</option>
      <option value="1" ${bean.student.studentType == 1 ? 'selected' : ''}>硕士</option>
      <option value="2" ${bean.student.studentType == 2 ? 'selected' : ''}>博士</option>
    </select></p>
  <p>备注: <input type="text" name="student.remark" value="<c:out value='${bean.student.remark}'/>"/></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button>
    <a href="studentList.jsp">返回列表</a></p>
</form>
</body>
</html>
