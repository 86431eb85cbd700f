<% String beanId = "teacherSchoolworkAttachEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>作业附件</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>作业附件: <c:out value="${bean.schoolwork.name}"/></h1>
<h2>我的文件: <c:out value="${bean.fileInfo.name}"/></h2>
<form method="post" action="schoolworkAttachEdit.jsp">
  <input type="hidden" name="schoolworkId" value="${bean.schoolworkId}"/>
  <input type="hidden" name="fileInfoId" value="${bean.fileInfoId}"/>
  <c:if test="${bean.fileInfo.parent != null && bean.fileInfoId != bean.userFileRoot.fileRoot.id}">
    <p><a href="schoolworkAttachEdit.jsp?schoolworkId=${bean.schoolworkId}&fileInfoId=${bean.fileInfo.parent.id}">上一级</a></p>
  </c:if>
  <table border="1">
    <tr><th></th><th>文件</th><th>大小</th></tr>
    <c:forEach var="f" items="${bean.fileInfoPage.page.data}">
      <tr>
        <td><c:if test="${f.fileType == 0}"><input type="checkbox" name="fileId" value="${f.id}"/></c:if></td>
        <td><c:choose>
          <c:when test="${f.fileType == 1}"><a href="schoolworkAttachEdit.jsp?schoolworkId=${bean.schoolworkId}&fileInfoId=${f.id}">[<c:out value="${f.name}"/>]</a></c:when>
          <c:otherwise><c:out value="${f.name}"/></c:otherwise></c:choose></td>
        <td>${f.size}</td>
      </tr>
    </c:forEach>
  </table>
  <c:set var="pagerNav" value="${bean.fileInfoPage}"/><c:set var="pagerParam" value="fileInfoPage.pageIndex"/>
  <%@ include file="/WEB-INF/jspf/pager.jspf" %>
  <button type="submit" name="action_attribute_name" value="addAsTaskAttach">添加为作业内容</button>
  <button type="submit" name="action_attribute_name" value="addAsKeysAttach">添加为参考答案</button>
  <h2>已有附件</h2>
  <table border="1">
    <tr><th></th><th>文件</th><th>用途</th></tr>
    <c:forEach var="a" items="${bean.attachPage.page.data}">
      <tr>
        <td><input type="checkbox" name="schoolworkAttachId" value="${a.id}"/></td>
        <td><c:out value="${a.fileInfo.name}"/></td>
        <td>${a.attachPurpose == 1 ? '参考答案' : '作业内容'}</td>
      </tr>
    </c:forEach>
  </table>
  <c:set var="pagerNav" value="${bean.attachPage}"/><c:set var="pagerParam" value="attachPage.pageIndex"/>
  <%@ include file="/WEB-INF/jspf/pager.jspf" %>
  <button type="submit" name="action_attribute_name" value="remove">移除</button>
  <a href="schoolworkAttachList.jsp?schoolworkId=${bean.schoolworkId}">附件列表</a>
  <a href="uploadSchoolworkAttach.jsp?schoolworkId=${bean.schoolworkId}">上传附件</a>
</form>
</body>
</html>
