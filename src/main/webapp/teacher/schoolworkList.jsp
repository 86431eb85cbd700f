<% String beanId = "teacherSchoolworkList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>作业库</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>作业库</h1>
<form method="get" action="schoolworkList.jsp">
  名称: <input type="text" name="schoolworkName" value="<c:out value='${bean.schoolworkName}'/>"/>
  排序: <select name="sortProperty">
    <option value="id">编号</option>
    <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option>
    <option value="category.name" ${bean.sortProperty == 'category.name' ? 'selected' : ''}>分类</option>
  </select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">查询</button>
</form>
<form method="post" action="schoolworkList.jsp">
  <table border="1">
    <tr><th></th><th>名称</th><th>分类</th><th></th></tr>
    <c:forEach var="item" items="${bean.page.page.data}">
      <tr>
        <td><input type="checkbox" name="schoolworkId" value="${item.id}"/></td>
        <td><c:out value="${item.name}"/></td>
        <td><c:out value="${item.category.name}"/></td>
        <td><a href="schoolworkEdit.jsp?schoolworkId=${item.id}">修改</a>
          <a href="schoolworkAttachList.jsp?schoolworkId=${item.id}">附件</a>
          <a href="schoolworkAttachEdit.jsp?schoolworkId=${item.id}">从我的文件添加附件</a>
          <a href="uploadSchoolworkAttach.jsp?schoolworkId=${item.id}">上传附件</a></td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="delete">删除</button>
  <a href="schoolworkEdit.jsp">新建作业</a>
</form>
<c:set var="pagerNav" value="${bean.page}"/><c:set var="pagerParam" value="page.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
