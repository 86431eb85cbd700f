<% String beanId = "managerClassOrgStudentAdd"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>添加班级学生</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>添加学生到班级: <c:out value="${bean.classOrg.name}"/></h1>
<form method="post" action="classOrgStudentAdd.jsp">
  <input type="hidden" name="classOrgId" value="${bean.classOrgId}"/>
  <p>姓名 (精确): <input type="text" name="searchContent" value="<c:out value='${bean.searchContent}'/>"/>
    姓名含: <input type="text" name="userParams.name" value="<c:out value='${bean.userParams.name}'/>"/>
    帐号: <input type="text" name="userParams.account" value="<c:out value='${bean.userParams.account}'/>"/>
    性别: <select name="userParams.sex"><option value="">全部</option>
      <option value="男" ${bean.userParams.sex == '男' ? 'selected' : ''}>男</option>
      <option value="女" ${bean.userParams.sex == '女' ? 'selected' : ''}>女</option></select>
    学号含: <input type="text" name="params.studentId" value="<c:out value='${bean.params.studentId}'/>"/>
    状态 (-1 全部): <input type="text" name="params.status" size="3" value="<c:out value='${empty bean.params.status ? -1 : bean.params.status}'/>"/>
    类型: <select name="params.studentType">
      <option value="-1">全部</option>
      <option value="0" ${bean.params.studentType == 0 ? 'selected' : ''}>本科</option>
      <option value="1" ${bean.params.studentType == 1 ? 'selected' : ''}>硕士</option>
      <option value="2" ${bean.params.studentType == 2 ? 'selected' : ''}>博士</option>
    </select></p>
  <p>院系编号: <input type="text" name="departmentId" size="8" value="<c:out value='${bean.departmentId}'/>"/>
    年级 (-1 全部): <input type="text" name="params.grade" size="5" value="<c:out value='${empty bean.params.grade ? -1 : bean.params.grade}'/>"/>
    专业: <select name="majorId"><option value="0">全部</option>
      <c:forEach var="m" items="${bean.majorList}"><option value="${m.id}" ${m.id == bean.majorId ? 'selected' : ''}><c:out value="${m.name}"/></option></c:forEach></select>
    所在班级: <select name="searchClassOrgId">
      <option value="-1">全部</option>
      <option value="0" ${bean.searchClassOrgId == 0 ? 'selected' : ''}>未分班</option>
      <c:forEach var="o" items="${bean.classOrgList}"><option value="${o.id}" ${o.id == bean.searchClassOrgId ? 'selected' : ''}><c:out value="${o.name}"/></option></c:forEach></select>
    排序: <select name="sortProperty">
      <option value="id">编号</option>
      <option value="studentId" ${bean.sortProperty == 'studentId' ? 'selected' : ''}>学号</option>
      <option value="user.name" ${bean.sortProperty == 'user.name' ? 'selected' : ''}>姓名</option>
    </select>
    <select name="ascending"><option value="true">升序</option><option value="false" ${bean.ascending ? '' : 'selected'}>降序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>学号</th><th>帐号</th><th>姓名</th><th>性别</th><th>年级</th><th>专业</th><th>班级</th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="studentId" value="${item.id}"/></td>
        <td><c:out value="${item.studentId}"/></td>
        <td><c:out value="${item.user.account}"/></td>
        <td><c:out value="${item.user.name}"/></td>
        <td><c:out value="${item.user.sex}"/></td>
        <td>${item.grade}</td>
        <td><c:out value="${item.major.name}"/></td>
        <td><c:out value="${item.classOrg.name}"/></td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="save">加入班级</button>
    <a href="classOrgStudentList.jsp?classOrgId=${bean.classOrgId}">返回班级学生</a></p>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
