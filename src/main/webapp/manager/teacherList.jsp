<% String beanId = "managerTeacherList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>教师</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>教师</h1>
<form method="post" action="teacherList.jsp">
  <p>姓名 (精确): <input type="text" name="searchContent" value="<c:out value='${bean.searchContent}'/>"/>
    姓名含: <input type="text" name="userParams.name" value="<c:out value='${bean.userParams.name}'/>"/>
    帐号: <input type="text" name="userParams.account" value="<c:out value='${bean.userParams.account}'/>"/>
    性别: <select name="userParams.sex"><option value="">全部</option>
      <option value="男" ${bean.userParams.sex == '男' ? 'selected' : ''}>男</option>
      <option value="女" ${bean.userParams.sex == '女' ? 'selected' : ''}>女</option></select></p>
  <p>院系编号: <input type="text" name="departmentId" size="8" value="<c:out value='${bean.departmentId}'/>"/>
    职称含: <input type="text" name="params.post" value="<c:out value='${bean.params.post}'/>"/>
    毕业学校含: <input type="text" name="params.graduateSchool" value="<c:out value='${bean.params.graduateSchool}'/>"/>
    专业含: <input type="text" name="params.major" value="<c:out value='${bean.params.major}'/>"/>
    排序: <select name="sortProperty">
      <option value="id">编号</option>
      <option value="teacherId" ${bean.sortProperty == 'teacherId' ? 'selected' : ''}>工号</option>
      <option value="user.name" ${bean.sortProperty == 'user.name' ? 'selected' : ''}>姓名</option>
    </select>
    <select name="ascending"><option value="true">升序</option><option value="false" ${bean.ascending ? '' : 'selected'}>降序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>工号</th><th>帐号</th><th>姓名</th><th>性别</th><th>院系</th><th>职称</th><th>毕业学校</th><th>专业</th><th></th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="teacherId" value="${item.id}"/></td>
        <td><c:out value="${item.teacherId}"/></td>
        <td><c:out value="${item.user.account}"/></td>
        <td><c:out value="${item.user.name}"/></td>
        <td><c:out value="${item.user.sex}"/></td>
        <td><c:out value="${item.department.name}"/></td>
        <td><c:out value="${item.post}"/></td>
        <td><c:out value="${item.graduateSchool}"/></td>
        <td><c:out value="${item.major}"/></td>
        <td><a href="teacherEdit.jsp?teacherId=${item.id}">修改</a></td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="delete" onclick="return confirm('<c:out value="${bean.deleteConfirmMsg}"/>')">删除</button>
    <a href="teacherEdit.jsp">新建教师</a>
    <a href="uploadTeacherXlsFile.jsp">从 Excel 导入</a></p>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
