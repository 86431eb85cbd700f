<% String beanId = "studentAttendanceRecordList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>出勤记录</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>出勤记录: <c:out value="${bean.course.name}"/> <c:out value="${bean.term.name}"/></h1>
<p>统计:
  <c:forEach var="e" items="${bean.stateMap}">
    <c:choose><c:when test="${e.key == 0}">旷课</c:when><c:when test="${e.key == 1}">迟到</c:when><c:when test="${e.key == 2}">早退</c:when><c:when test="${e.key == 3}">事假</c:when><c:when test="${e.key == 4}">病假</c:when><c:otherwise>${e.key}</c:otherwise></c:choose>
    ${e.value} 次;
  </c:forEach>
</p>
<form method="get" action="attendanceRecordList.jsp">
  <input type="hidden" name="courseId" value="${bean.courseId}"/>
  <input type="hidden" name="termId" value="<c:out value='${bean.termId}'/>"/>
  排序: <select name="sortProperty">
    <option value="id" ${bean.sortProperty == 'id' ? 'selected' : ''}>编号</option>
    <option value="attendanceDate" ${bean.sortProperty == 'attendanceDate' ? 'selected' : ''}>日期</option>
    <option value="attendanceState" ${bean.sortProperty == 'attendanceState' ? 'selected' : ''}>状态</option>
  </select>
  <label><input type="checkbox" name="ascending" value="true" ${bean.ascending ? 'checked' : ''}/>升序</label>
  <button type="submit">排序</button>
</form>
<table border="1">
  <tr><th>日期</th><th>状态</th><th>次数</th><th>记录人</th></tr>
  <c:forEach var="item" items="${bean.dataPage.page.data}">
    <tr>
      <td><fmt:formatDate value="${item.attendanceDate}" pattern="yyyy-MM-dd"/></td>
      <td><c:choose><c:when test="${item.attendanceState == 0}">旷课</c:when><c:when test="${item.attendanceState == 1}">迟到</c:when><c:when test="${item.attendanceState == 2}">早退</c:when><c:when test="${item.attendanceState == 3}">事假</c:when><c:when test="${item.attendanceState == 4}">病假</c:when><c:otherwise>${item.attendanceState}</c:otherwise></c:choose></td>
      <td>${item.attendanceTimes}</td>
      <td><c:out value="${item.recorder}"/></td>
    </tr>
  </c:forEach>
</table>
<c:set var="pagerNav" value="${bean.dataPage}"/>
<c:set var="pagerParam" value="dataPage.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
