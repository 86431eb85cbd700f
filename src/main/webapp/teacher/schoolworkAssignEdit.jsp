<% String beanId = "teacherSchoolworkAssignEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程作业</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改' : '新建'}课程作业: <c:out value="${bean.schoolworkAssign.course.name}"/></h1>
<form method="post" action="schoolworkAssignEdit.jsp">
  <input type="hidden" name="schoolworkAssignId" value="${bean.schoolworkAssignId}"/>
  <p>名称: <input type="text" name="schoolworkAssign.name" value="<c:out value='${bean.schoolworkAssign.name}'/>"/></p>
  <p>状态: <select name="schoolworkAssign.assignStatus"><option value="1">发布</option><option value="0" ${bean.schoolworkAssign.assignStatus == 0 ? 'selected' : ''}>不发布</option></select></p>
  <p>截止日期 (yyyy-MM-dd): <input type="text" name="deadline" value="<c:out value='${bean.deadline}'/>"/></p>
  <p>内容:<br/><textarea name="schoolworkAssign.description" rows="6" cols="60"><c:out value="${bean.schoolworkAssign.description}"/></textarea></p>
  <p>参考答案:<br/><textarea name="schoolworkAssign.keys" rows="6" cols="60"><c:out value="${bean.schoolworkAssign.keys}"/></textarea></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button>
    <a href="schoolworkAssignList.jsp">返回列表</a>
    <c:if test="${bean.schoolworkAssignId != 0}"><a href="schoolworkAssignAttachEdit.jsp?schoolworkAssignId=${bean.schoolworkAssignId}">附件</a></c:if></p>
</form>
<h2>我的作业库</h2>
<ul><c:forEach var="w" items="${bean.ownerSchoolworks}"><li><c:out value="${w.name}"/></li></c:forEach></ul>
</body>
</html>
