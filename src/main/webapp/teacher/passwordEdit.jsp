<% String beanId = "teacherPasswordEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>修改密码</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>修改密码</h1>
<form method="post" action="passwordEdit.jsp">
  <p>原密码: <input type="password" name="oldPw"/></p>
  <p>新密码: <input type="password" name="newPw"/></p>
  <p>再输入新密码: <input type="password" name="pwAgain"/></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button></p>
</form>
</body>
</html>
