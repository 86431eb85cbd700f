<% String beanId = "managerCourseEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${empty bean.course.id ? '新建' : '修改'}课程</h1>
<form method="post" action="courseEdit.jsp">
  <input type="hidden" name="courseId" value="${bean.course.id}"/>
  <p>名称: <input type="text" name="course.name" value="<c:out value='${bean.course.name}'/>"/></p>
  <p>编号: <input type="text" name="course.code" value="<c:out value='${bean.course.code}'/>"/></p>
  <p>院系编号: <input type="text" name="departmentId" value="<c:out value='${bean.departmentId}'/>"/>
    <button type="submit">选择院系</button> <c:out value="${bean.course.department.name}"/></p>
  <p>专业: <select name="majorId"><option value="0">--</option>
    <c:forEach var="m" items="${bean.majorList}"><option value="${m.id}" ${m.id == bean.majorId ? 'selected' : ''}><c:out value="${m.name}"/></option></c:forEach></select></p>
  <p>课程代码: <select name="courseCodeId"><option value="0">--</option>
    <c:forEach var="cc" items="${bean.courseCodeList}"><option value="${cc.id}" ${cc.id == bean.courseCodeId ? 'selected' : ''}><c:out value="${cc.name}"/></option></c:forEach></select>
    <c:out value="${bean.course.courseCode.name}"/></p>
  <p>学期: <select name="termCode"><option value="">--</option>
    <c:forEach var="t" items="${bean.termList}"><option value="<c:out value='${t.code}'/>" ${t.code == bean.termCode ? 'selected' : ''}><c:out value="${t.name}"/></option></c:forEach></select></p>
  <p>简介: <textarea name="course.introduction" rows="4" cols="60"><c:out value="${bean.course.introduction}"/></textarea></p>
  <p>大纲: <textarea name="course.outline" rows="4" cols="60"><c:out value="${bean.course.outline}"/></textarea></p>
  <p>已审核: <select name="course.audited"><option value="false">否</option><option value="true" ${bean.course.audited ? 'selected' : ''}>是</option></select>
    启用: <select name="course.enabled"><option value="false">否</option><option value="true" ${bean.course.enabled ? 'selected' : ''}>是</option></select>
    开放选课: <select name="course.openToApply"><option value="false">否</option><option value="true" ${bean.course.openToApply ? 'selected' : ''}>是</option></select></p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button>
    <a href="courseList.jsp">返回列表</a></p>
</form>
</body>
</html>
