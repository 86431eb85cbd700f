<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>学生首页</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>学生首页</h1>
</body>
</html>
