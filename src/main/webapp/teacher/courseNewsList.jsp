<% String beanId = "teacherCourseNewsList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程动态</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程动态<c:if test="${not empty bean.course}">: <c:out value="${bean.course.name}"/></c:if></h1>
<form method="get" action="courseNewsList.jsp">
  <input type="hidden" name="courseId" value="${bean.courseId}"/>
  标题: <input type="text" name="params.title" value="<c:out value='${bean.params.title}'/>"/>
  状态: <select name="publishState"><option value="-1">全部</option>
    <option value="1" ${bean.publishState == 1 ? 'selected' : ''}>已发布</option>
    <option value="0" ${bean.publishState == 0 ? 'selected' : ''}>未发布</option></select>
  课程名称: <input type="text" name="courseName" value="<c:out value='${bean.courseName}'/>"/>
  学期代码: <input type="text" name="termCode" value="<c:out value='${bean.termCode}'/>"/>
  排序: <select name="sortProperty">
    <option value="id">编号</option>
    <option value="news.publishDate" ${bean.sortProperty == 'news.publishDate' ? 'selected' : ''}>发布时间</option>
    <option value="news.sequence" ${bean.sortProperty == 'news.sequence' ? 'selected' : ''}>序号</option>
    <option value="news.title" ${bean.sortProperty == 'news.title' ? 'selected' : ''}>标题</option>
  </select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">查询</button>
</form>
<c:if test="${bean.courseId > 0}">
<form method="post" action="courseNewsList.jsp">
  <input type="hidden" name="courseId" value="${bean.courseId}"/>
  <table border="1">
    <tr><th></th><th>序号</th><th>标题</th><th>创建人</th><th>发布</th><th>发布时间</th><th>阅读</th><th></th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="newsId" value="${item.news.id}"/></td>
        <td>${item.news.sequence}</td>
        <td><c:out value="${item.news.title}"/></td>
        <td><c:out value="${item.news.creator}"/></td>
        <td>${item.news.hasPublish ? '是' : '否'}</td>
        <td><fmt:formatDate value="${item.news.publishDate}" pattern="yyyy-MM-dd HH:mm"/></td>
        <td>${item.news.readCount}</td>
        <td><a href="courseNewsEdit.jsp?courseId=${bean.courseId}&amp;newsId=${item.news.id}">修改</a></td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="pass">发布</button>
  <button type="submit" name="action_attribute_name" value="reject">取消发布</button>
  <button type="submit" name="action_attribute_name" value="delete" onclick="return confirm('<c:out value="${bean.deleteConfirmMsg}"/>')">删除</button>
  <a href="courseNewsEdit.jsp?courseId=${bean.courseId}">添加动态</a>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</c:if>
<h2>我的课程已发布的动态</h2>
<table border="1">
  <tr><th>课程</th><th>标题</th><th>发布时间</th><th>阅读</th></tr>
  <c:forEach var="item" items="${bean.dataPage.page.data}">
    <tr>
      <td><a href="courseNewsList.jsp?courseId=${item.course.id}"><c:out value="${item.course.name}"/></a></td>
      <td><a href="courseNewsEdit.jsp?courseId=${item.course.id}&amp;newsId=${item.news.id}&amp;action_attribute_name=readCount"><c:out value="${item.news.title}"/></a></td>
      <td><fmt:formatDate value="${item.news.publishDate}" pattern="yyyy-MM-dd HH:mm"/></td>
      <td>${item.news.readCount}</td>
    </tr>
  </c:forEach>
</table>
<c:set var="pagerNav" value="${bean.dataPage}"/><c:set var="pagerParam" value="dataPage.pageIndex"/>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
