<% String beanId = "studentCourseNewsList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程新闻</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<c:choose>
<c:when test="${bean.courseId > 0}">
<h1>课程新闻: <c:out value="${bean.course.name}"/></h1>
<p><a href="courseNewsList.jsp">我的全部课程新闻</a></p>
<c:set var="newsNav" value="${bean.resultPage}"/>
</c:when>
<c:otherwise>
<h1>我的课程新闻</h1>
<c:set var="newsNav" value="${bean.dataPage}"/>
</c:otherwise>
</c:choose>
<form method="get" action="courseNewsList.jsp">
  <c:if test="${bean.courseId > 0}"><input type="hidden" name="courseId" value="${bean.courseId}"/></c:if>
  标题: <input type="text" name="params.title" value="<c:out value='${bean.params.title}'/>"/>
  <c:if test="${bean.courseId == 0}">
  课程名称: <input type="text" name="courseName" value="<c:out value='${bean.courseName}'/>"/>
  学期编号: <input type="text" name="termCode" value="<c:out value='${bean.termCode}'/>"/>
  </c:if>
  排序: <select name="sortProperty">
    <option value="news.publishDate" ${bean.sortProperty == 'news.publishDate' ? 'selected' : ''}>发布时间</option>
    <option value="news.title" ${bean.sortProperty == 'news.title' ? 'selected' : ''}>标题</option>
    <option value="id" ${bean.sortProperty == 'id' ? 'selected' : ''}>编号</option>
  </select>
  <label><input type="checkbox" name="ascending" value="true" ${bean.ascending ? 'checked' : ''}/>升序</label>
  <button type="submit">查询</button>
</form>
<table border="1">
  <tr><th>课程</th><th>标题</th><th>发布时间</th></tr>
  <c:forEach var="item" items="${newsNav.page.data}">
    <tr>
      <td><a href="courseNewsList.jsp?courseId=${item.course.id}"><c:out value="${item.course.name}"/></a></td>
      <td><c:choose><c:when test="${not empty item.news.url}"><a href="<c:out value='${item.news.url}'/>"><c:out value="${item.news.title}"/></a></c:when>
        <c:otherwise><c:out value="${item.news.title}"/></c:otherwise></c:choose></td>
      <td><fmt:formatDate value="${item.news.publishDate}" pattern="yyyy-MM-dd HH:mm"/></td>
    </tr>
  </c:forEach>
</table>
<c:set var="pagerNav" value="${newsNav}"/>
<c:set var="pagerParam" value="${bean.courseId > 0 ? 'resultPage.pageIndex' : 'dataPage.pageIndex'}"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
