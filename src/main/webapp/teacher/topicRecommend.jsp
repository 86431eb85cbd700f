<% String beanId = "teacherTopicRecommend"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>推荐到精华区</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>推荐到精华区<c:if test="${not empty bean.recommendTopic}">: <c:out value="${bean.recommendTopic.name}"/></c:if></h1>
<p><c:if test="${not empty bean.recommendTopic}"><a href="replyingTopicList.jsp?topicId=${bean.recommendTopicId}">返回主题</a> | </c:if>
  <c:if test="${not empty bean.parent}"><a href="topicRecommend.jsp?recommendTopicId=${bean.recommendTopicId}&amp;parentId=${bean.parent.parent.id}">上级板块</a></c:if></p>
<form method="get" action="topicRecommend.jsp">
  <input type="hidden" name="recommendTopicId" value="${bean.recommendTopicId}"/><input type="hidden" name="parentId" value="${bean.parentId}"/>
  板块名称: <input type="text" name="boardName" value="<c:out value='${bean.boardName}'/>"/>
  排序: <select name="sortProperty"><option value="id">编号</option>
    <option value="name" ${bean.sortProperty == 'name' ? 'selected' : ''}>名称</option></select>
  <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
  <button type="submit">查询</button>
</form>
<form method="post" action="topicRecommend.jsp">
  <input type="hidden" name="recommendTopicId" value="${bean.recommendTopicId}"/><input type="hidden" name="parentId" value="${bean.parentId}"/>
  <table border="1">
    <tr><th></th><th>精华板块</th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="radio" name="essenceBoardId" value="${item.id}"/></td>
        <td><a href="topicRecommend.jsp?recommendTopicId=${bean.recommendTopicId}&amp;parentId=${item.id}"><c:out value="${item.name}"/></a></td>
      </tr>
    </c:forEach>
  </table>
  <button type="submit" name="action_attribute_name" value="recommend">推荐</button>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
