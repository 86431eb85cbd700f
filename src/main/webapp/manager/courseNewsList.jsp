<% String beanId = "managerCourseNewsList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程新闻</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程新闻</h1>
<form method="post" action="courseNewsList.jsp">
  <p>标题: <input type="text" name="params.title" value="<c:out value='${bean.params.title}'/>"/>
    创建人: <input type="text" name="params.creator" value="<c:out value='${bean.params.creator}'/>"/>
    状态: <select name="publishState">
      <option value="-1">全部</option>
      <option value="1" ${bean.publishState == 1 ? 'selected' : ''}>已发布</option>
      <option value="0" ${bean.publishState == 0 ? 'selected' : ''}>未发布</option>
    </select>
    课程名称: <input type="text" name="courseName" value="<c:out value='${bean.courseName}'/>"/>
    学期代码: <input type="text" name="termCode" value="<c:out value='${bean.termCode}'/>"/></p>
  <p>创建日期 (yyyy-MM-dd): <input type="text" name="createBeginDate" value="<c:out value='${bean.createBeginDate}'/>"/>
    至 <input type="text" name="createEndDate" value="<c:out value='${bean.createEndDate}'/>"/>
    发布日期: <input type="text" name="publishBeginDate" value="<c:out value='${bean.publishBeginDate}'/>"/>
    至 <input type="text" name="publishEndDate" value="<c:out value='${bean.publishEndDate}'/>"/>
    排序: <select name="sortProperty">
      <option value="id">编号</option>
      <option value="news.createDate" ${bean.sortProperty == 'news.createDate' ? 'selected' : ''}>创建时间</option>
      <option value="news.publishDate" ${bean.sortProperty == 'news.publishDate' ? 'selected' : ''}>发布时间</option>
    </select>
    <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>标题</th><th>课程</th><th>创建人</th><th>创建时间</th><th>发布时间</th><th>状态</th><th>阅读数</th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="newsId" value="${item.news.id}"/></td>
        <td><a href="courseNewsEdit.jsp?newsId=${item.news.id}&amp;courseId=${item.course.id}"><c:out value="${item.news.title}"/></a></td>
        <td><c:out value="${item.course.name}"/></td>
        <td><c:out value="${item.news.creator}"/></td>
        <td><fmt:formatDate value="${item.news.createDate}" pattern="yyyy-MM-dd HH:mm"/></td>
        <td><fmt:formatDate value="${item.news.publishDate}" pattern="yyyy-MM-dd HH:mm"/></td>
        <td>${item.news.hasPublish ? '已发布' : '未发布'}</td>
        <td>${item.news.readCount}</td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="pass">发布</button>
    <button type="submit" name="action_attribute_name" value="reject">取消发布</button>
    <button type="submit" name="action_attribute_name" value="delete" onclick="return confirm('<c:out value="${bean.deleteConfirmMsg}"/>')">删除</button></p>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
