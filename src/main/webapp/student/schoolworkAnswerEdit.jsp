<% String beanId = "studentSchoolworkAnswerEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>作业答案</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p><a href="schoolworkAnswerList.jsp">返回我的作业</a></p>
<c:choose>
<c:when test="${empty bean.schoolworkAnswer}"><p>作业不存在</p></c:when>
<c:otherwise>
<c:set var="assign" value="${bean.schoolworkAnswer.schoolworkAssign}"/>
<h1>作业: <c:out value="${assign.name}"/></h1>
<p>截止时间: <fmt:formatDate value="${assign.deadline}" pattern="yyyy-MM-dd HH:mm"/> 分数: ${bean.schoolworkAnswer.mark}</p>
<div><c:out value="${assign.description}"/></div>
<form method="post" action="schoolworkAnswerEdit.jsp">
  <input type="hidden" name="schoolworkAnswerId" value="${bean.schoolworkAnswerId}"/>
  提交: <select name="schoolworkAnswer.commit">
    <option value="false">否</option>
    <option value="true" ${bean.schoolworkAnswer.commit ? 'selected' : ''}>是</option>
  </select>
  <button type="submit" name="action_attribute_name" value="save">保存</button>
</form>
<h2>答案附件</h2>
<table border="1">
  <tr><th>文件</th><th>大小</th><th></th></tr>
  <c:forEach var="a" items="${bean.answerAttachs}">
    <tr>
      <td><a href="${pageContext.request.contextPath}/FileDownload?fileId=${a.fileInfo.id}"><c:out value="${a.fileInfo.name}"/></a></td>
      <td>${a.fileInfo.size}</td>
      <td><form method="post" action="schoolworkAnswerEdit.jsp">
        <input type="hidden" name="schoolworkAnswerId" value="${bean.schoolworkAnswerId}"/>
        <input type="hidden" name="answerAttachId" value="${a.id}"/>
        <button type="submit" name="action_attribute_name" value="delete">删除</button>
      </form></td>
    </tr>
  </c:forEach>
</table>
<form method="post" action="schoolworkAnswerEdit.jsp?schoolworkAnswerId=${bean.schoolworkAnswerId}" enctype="multipart/form-data">
  <input type="hidden" name="schoolworkAnswerId" value="${bean.schoolworkAnswerId}"/>
  附件: <input type="file" name="file"/>
  <button type="submit" name="action_attribute_name" value="saveAttach">上传</button>
</form>
<p><a href="uploadAnswerAttach.jsp?schoolworkAnswerId=${bean.schoolworkAnswerId}">上传附件 (带名称和说明)</a></p>
</c:otherwise>
</c:choose>
</body>
</html>
