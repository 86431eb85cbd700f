<% String beanId = "managerClassOrgList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>班级</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>班级</h1>
<form method="post" action="classOrgList.jsp">
  <p>名称 (精确): <input type="text" name="searchContent" value="<c:out value='${bean.searchContent}'/>"/>
    名称含: <input type="text" name="params.name" value="<c:out value='${bean.params.name}'/>"/>
    年级 (-1 全部): <input type="text" name="params.grade" size="5" value="<c:out value='${empty bean.params.grade ? -1 : bean.params.grade}'/>"/>
    院系编号: <input type="text" name="departmentId" size="8" value="<c:out value='${bean.departmentId}'/>"/>
    专业: <select name="majorId"><option value="0">全部</option>
      <c:forEach var="m" items="${bean.majorList}"><option value="${m.id}" ${m.id == bean.majorId ? 'selected' : ''}><c:out value="${m.name}"/></option></c:forEach></select>
    排序: <select name="sortProperty">
      <option value="id">编号</option>
      <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
      <option value="grade" ${bean.sortProperty == 'grade' ? 'selected' : ''}>年级</option>
    </select>
    <select name="ascending"><option value="true">升序</option><option value="false" ${bean.ascending ? '' : 'selected'}>降序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>编号</th><th>名称</th><th>年级</th><th>院系</th><th>专业</th><th></th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="classOrgId" value="${item.id}"/></td>
        <td>${item.id}</td>
        <td><c:out value="${item.name}"/></td>
        <td>${item.grade}</td>
        <td><c:out value="${item.department.name}"/></td>
        <td><c:out value="${item.major.name}"/></td>
        <td><a href="classOrgEdit.jsp?classOrgId=${item.id}">修改</a>
          <a href="classOrgStudentList.jsp?classOrgId=${item.id}">学生</a></td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="delete" onclick="return confirm('<c:out value="${bean.deleteConfirmMsg}"/>')">删除</button>
    <a href="classOrgEdit.jsp">新建班级</a></p>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
