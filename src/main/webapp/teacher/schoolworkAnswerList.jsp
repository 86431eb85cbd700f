<% String beanId = "teacherSchoolworkAnswerList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>学生作业</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>学生作业</h1>
<c:if test="${not empty param.status}">
  <p class="message">邮件提醒: <c:choose>
    <c:when test="${param.status == '0'}">已发送</c:when>
    <c:when test="${param.status == '1'}">发送失败: 缺少参数或作业不存在</c:when>
    <c:when test="${param.status == '2'}">没有未提交作业的学生</c:when>
    <c:when test="${param.status == '3'}">发送失败: 邮件服务器出错</c:when>
    <c:when test="${param.status == '4'}">发送失败: 未提交的学生都没有电子邮件</c:when>
  </c:choose>
  <c:if test="${not empty paramValues.studentId}">; 没有电子邮件的学号:
    <c:forEach var="s" items="${paramValues.studentId}"><c:out value="${s}"/> </c:forEach></c:if></p>
</c:if>
<form method="get" action="schoolworkAnswerList.jsp">
  <input type="hidden" name="schoolworkAssignId" value="${bean.schoolworkAssignId}"/>
  排序: <select name="sortProperty">
    <option value="id">编号</option>
    <option value="courseStudent.student.studentId" ${bean.sortProperty == 'courseStudent.student.studentId' ? 'selected' : ''}>学号</option>
    <option value="commit" ${bean.sortProperty == 'commit' ? 'selected' : ''}>提交</option>
    <option value="mark" ${bean.sortProperty == 'mark' ? 'selected' : ''}>成绩</option>
  </select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">查询</button>
</form>
<form method="post" action="schoolworkAnswerList.jsp">
  <input type="hidden" name="schoolworkAssignId" value="${bean.schoolworkAssignId}"/>
  <table border="1">
    <tr><th></th><th>作业</th><th>学号</th><th>姓名</th><th>提交</th><th>成绩</th><th></th></tr>
    <c:forEach var="item" items="${bean.page.page.data}">
      <tr>
        <td><input type="checkbox" name="schoolworkAnswerId" value="${item.id}"/></td>
        <td><c:out value="${item.schoolworkAssign.name}"/></td>
        <td><c:out value="${item.courseStudent.student.studentId}"/></td>
        <td><c:out value="${item.courseStudent.student.user.name}"/></td>
        <td>${item.commit ? '已提交' : '未提交'}</td>
        <td>${item.mark}</td>
        <td><a href="schoolworkAnswerEdit.jsp?schoolworkAnswerId=${item.id}">批阅</a></td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="delete">删除</button>
  <a href="schoolworkAnswerAssign.jsp?schoolworkAssignId=${bean.schoolworkAssignId}">审阅名单</a>
  <a href="answerAttachCompare.jsp?schoolworkAssignId=${bean.schoolworkAssignId}">抄袭检查</a>
  <a href="attachCompareOneToOne.jsp?schoolworkAssignId=${bean.schoolworkAssignId}">两两对比</a>
  <a href="schoolworkAssignList.jsp">课程作业</a>
</form>
<form method="post" action="${pageContext.request.contextPath}/SendMail">
  <input type="hidden" name="workId" value="${bean.schoolworkAssignId}"/>
  <button type="submit">邮件提醒未提交的学生</button>
</form>
<c:set var="pagerNav" value="${bean.page}"/><c:set var="pagerParam" value="page.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
