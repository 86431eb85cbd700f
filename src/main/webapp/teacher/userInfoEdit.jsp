<% String beanId = "teacherUserInfoEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>个人信息</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>个人信息</h1>
<form method="post" action="userInfoEdit.jsp">
  <p>帐号: <c:out value="${bean.user.account}"/></p>
  <p>姓名: <input type="text" name="user.name" value="<c:out value='${bean.user.name}'/>"/></p>
  <p>性别: <select name="user.sex"><option value="男">男</option><option value="女" ${bean.user.sex == '女' ? 'selected' : ''}>女</option></select></p>
  <p>出生日期 (yyyy-MM-dd): <input type="text" name="birthDate" value="<c:out value='${bean.birthDate}'/>"/></p>
  <p>民族: <input type="text" name="user.nation" value="<c:out value='${bean.user.nation}'/>"/></p>
  <p>籍贯: <input type="text" name="user.nativePlace" value="<c:out value='${bean.user.nativePlace}'/>"/></p>
  <p>身份证号: <input type="text" name="user.idCard" value="<c:out value='${bean.user.idCard}'/>"/></p>
  <p>电子邮件: <input type="text" name="user.contact.email" value="<c:out value='${bean.user.contact.email}'/>"/></p>
  <p>个人简介:<br/><textarea name="userBriefIntro.content" rows="6" cols="60"><c:out value="${bean.userBriefIntro.content}"/></textarea></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
</body>
</html>
