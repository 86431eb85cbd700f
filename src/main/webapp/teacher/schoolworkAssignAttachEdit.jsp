<% String beanId = "teacherSchoolworkAssignAttachEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程作业附件</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程作业附件: <c:out value="${bean.schoolworkAssign.name}"/></h1>
<h2>我的文件: <c:out value="${bean.fileInfo.name}"/></h2>
<form method="post" action="schoolworkAssignAttachEdit.jsp">
  <input type="hidden" name="schoolworkAssignId" value="${bean.schoolworkAssignId}"/>
  <input type="hidden" name="fileInfoId" value="${bean.fileInfoId}"/>
  <c:if test="${bean.fileInfo.parent != null && bean.fileInfoId != bean.userFileRoot.fileRoot.id}">
    <p><a href="schoolworkAssignAttachEdit.jsp?schoolworkAssignId=${bean.schoolworkAssignId}&fileInfoId=${bean.fileInfo.parent.id}">上一级</a></p>
  </c:if>
  <table border="1">
    <tr><th></th><th>文件</th><th>大小</th></tr>
    <c:forEach var="f" items="${bean.fileInfoPage.page.data}">
      <tr>
        <td><c:if test="${f.fileType == 0}"><input type="checkbox" name="fileId" value="${f.id}"/></c:if></td>
        <td><c:choose>
          <c:when test="${f.fileType == 1}"><a href="schoolworkAssignAttachEdit.jsp?schoolworkAssignId=${bean.schoolworkAssignId}&fileInfoId=${f.id}">[<c:out value="${f.name}"/>]</a></c:when>
          <c:otherwise><c:out value="${f.name}"/></c:otherwise></c:choose></td>
        <td>${f.size}</td>
      </tr>
    </c:forEach>
  </table>
  <c:set var="pagerNav" value="${bean.fileInfoPage}"/><c:set var="pagerParam" value="fileInfoPage.pageIndex"/>
  <%@ include file="/WEB-INF/jspf/pager.jspf" %>
  <button type="submit" name="action_attribute_name" value="addToTaskAttach">添加为作业内容</button>
  <button type="submit" name="action_attribute_name" value="addToKeysAttach">添加为参考答案</button>
  <h2>已有附件</h2>
  <table border="1">
    <tr><th></th><th>文件</th><th>用途</th></tr>
    <c:forEach var="a" items="${bean.attachPage.page.data}">
      <tr>
        <td><input type="checkbox" name="schoolworkAssignAttachId" value="${a.id}"/></td>
        <td><c:out value="${a.fileInfo.name}"/></td>
        <td>${a.attachPurpose == 1 ? '参考答案' : '作业内容'}</td>
      </tr>
    </c:forEach>
  </table>
  <c:set var="pagerNav" value="${bean.attachPage}"/><c:set var="pagerParam" value="attachPage.pageIndex"/>
  <%@ include file="/WEB-INF/jspf/pager.jspf" %>
  <button type="submit" name="action_attribute_name" value="remove">移除</button>
  <a href="uploadSchoolworkAssignAttach.jsp?schoolworkAssignId=${bean.schoolworkAssignId}">上传附件</a>
  <a href="schoolworkAssignList.jsp">课程作业</a>
</form>
</body>
</html>
