<% String beanId = "teacherCourseNewsEdit"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>课程动态</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课程动态${bean.editMode ? '修改' : '添加'}<c:if test="${not empty bean.course}">: <c:out value="${bean.course.name}"/></c:if></h1>
<p><a href="courseNewsList.jsp?courseId=${bean.courseId}">返回列表</a></p>
<form method="post" action="courseNewsEdit.jsp">
  <input type="hidden" name="courseId" value="${bean.courseId}"/>
  <c:if test="${bean.newsId > 0}"><input type="hidden" name="newsId" value="${bean.newsId}"/></c:if>
  <p>标题: <input type="text" name="news.title" value="<c:out value='${bean.news.title}'/>"/></p>
  <p>类型: <select name="news.model"><option value="1">正文</option><option value="2" ${bean.news.model == 2 ? 'selected' : ''}>链接</option></select></p>
  <p>链接: <input type="text" name="news.url" value="<c:out value='${bean.news.url}'/>"/></p>
  <p>正文:<br/><textarea name="content" rows="8" cols="60"><c:out value="${bean.content}"/></textarea></p>
  <p>发布: <select name="news.hasPublish"><option value="true">是</option><option value="false" ${bean.news.hasPublish ? '' : 'selected'}>否</option></select></p>
  <p>创建时间: <input type="text" name="createDate" value="<c:out value='${bean.createDate}'/>"/>
     发布时间: <input type="text" name="publishDate" value="<c:out value='${bean.publishDate}'/>"/> (yyyy-MM-dd HH:mm:ss)</p>
  <c:if test="${bean.editMode}"><p>阅读次数: ${bean.news.readCount}</p></c:if>
  <p><button type="submit" name="action_attribute_name" value="save">保存</button>
  <c:if test="${bean.editMode}"><button type="submit" name="action_attribute_name" value="readCount">阅读计数加一</button></c:if></p>
</form>
</body>
</html>
