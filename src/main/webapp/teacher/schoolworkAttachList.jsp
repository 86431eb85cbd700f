<% String beanId = "teacherSchoolworkAttachList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>作业附件</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>作业附件</h1>
<form method="get" action="schoolworkAttachList.jsp">
  <input type="hidden" name="schoolworkId" value="${bean.schoolworkId}"/>
  文件名: <input type="text" name="schoolworkAttachName" value="<c:out value='${bean.schoolworkAttachName}'/>"/>
  排序: <select name="sortProperty">
    <option value="id">编号</option>
    <option value="fileInfo.name" ${bean.sortProperty == 'fileInfo.name' ? 'selected' : ''}>文件名</option>
    <option value="attachPurpose" ${bean.sortProperty == 'attachPurpose' ? 'selected' : ''}>用途</option>
  </select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">查询</button>
</form>
<form method="post" action="schoolworkAttachList.jsp">
  <input type="hidden" name="schoolworkId" value="${bean.schoolworkId}"/>
  <table border="1">
    <tr><th></th><th>作业</th><th>文件</th><th>大小</th><th>用途</th></tr>
    <c:forEach var="item" items="${bean.page.page.data}">
      <tr>
        <td><input type="checkbox" name="schoolworkAttachId" value="${item.id}"/></td>
        <td><c:out value="${item.schoolwork.name}"/></td>
        <td><c:out value="${item.fileInfo.name}"/></td>
        <td>${item.fileInfo.size}</td>
        <td>${item.attachPurpose == 1 ? '参考答案' : '作业内容'}</td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="delete">删除</button>
  <a href="schoolworkAttachEdit.jsp?schoolworkId=${bean.schoolworkId}">从我的文件添加</a>
  <a href="uploadSchoolworkAttach.jsp?schoolworkId=${bean.schoolworkId}">上传附件</a>
  <a href="schoolworkList.jsp">作业库</a>
</form>
<c:set var="pagerNav" value="${bean.page}"/><c:set var="pagerParam" value="page.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
