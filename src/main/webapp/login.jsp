<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>登录</title></head>
<body>
<h1>课程学习管理系统</h1>
<c:if test="${not empty param.error}"><p class="message severity2">帐号或密码错误</p></c:if>
<form method="post" action="${pageContext.request.contextPath}/j_spring_security_check">
  <p>帐号: <input type="text" name="j_username"/></p>
  <p>密码: <input type="password" name="j_password"/></p>
  <p><input type="submit" value="登录"/></p>
</form>
<p>注册: <a href="${pageContext.request.contextPath}/root/studentReg.jsp">学生</a> |
  <a href="${pageContext.request.contextPath}/root/teacherReg.jsp">教师</a></p>
</body>
</html>
