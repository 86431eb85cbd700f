<% String beanId = "managerCourseNewsEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程新闻</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>${bean.editMode ? '修改' : '新建'}课程新闻</h1>
<p><a href="courseNewsList.jsp">课程新闻列表</a></p>
<form method="post" action="courseNewsEdit.jsp">
  <input type="hidden" name="courseId" value="${bean.courseId}"/>
  <input type="hidden" name="newsId" value="${bean.newsId}"/>
  <p>标题: <input type="text" name="news.title" value="<c:out value='${bean.news.title}'/>"/></p>
  <p>方式: <select name="news.model">
      <option value="1">内容</option>
      <option value="2" ${bean.news.model == 2 ? 'selected' : ''}>链接</option>
    </select>
    链接: <input type="text" name="news.url" value="<c:out value='${bean.news.url}'/>"/></p>
  <p>内容:<br/><textarea name="content" rows="8" cols="60"><c:out value="${bean.content}"/></textarea></p>
  <p>发布: <select name="news.hasPublish"><option value="true">是</option><option value="false" ${bean.news.hasPublish ? '' : 'selected'}>否</option></select></p>
  <p>创建时间 (yyyy-MM-dd HH:mm:ss): <input type="text" name="createDate" value="<c:out value='${bean.createDate}'/>"/>
    发布时间: <input type="text" name="publishDate" value="<c:out value='${bean.publishDate}'/>"/></p>
  <p>创建人: <c:out value="${bean.news.creator}"/> 阅读数: ${bean.news.readCount}</p>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button>
    <c:if test="${bean.editMode}"><button type="submit" name="action_attribute_name" value="readCount">阅读数加一</button></c:if></p>
</form>
</body>
</html>
