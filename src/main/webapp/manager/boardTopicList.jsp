<% String beanId = "managerBoardTopicList"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<html>
<head><title>帖子管理</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>帖子管理</h1>
<form method="post" action="boardTopicList.jsp">
  <p>板块: <input type="text" name="boardName" value="<c:out value='${bean.boardName}'/>"/>
    标题: <input type="text" name="params.name" value="<c:out value='${bean.params.name}'/>"/>
    级别: <select name="params.value">
      <option value="-1">全部</option>
      <option value="0" ${bean.params.value == 0 ? 'selected' : ''}>普通</option>
      <option value="1" ${bean.params.value == 1 ? 'selected' : ''}>精华</option>
      <option value="2" ${bean.params.value == 2 ? 'selected' : ''}>置顶</option>
    </select>
    范围: <select name="dataType"><option value="1">主帖</option><option value="0" ${bean.dataType != 1 ? 'selected' : ''}>主帖和回复</option></select>
    关闭: <select name="closed"><option value="-1">全部</option><option value="1" ${bean.closed == 1 ? 'selected' : ''}>已关闭</option><option value="0" ${bean.closed == 0 ? 'selected' : ''}>开放</option></select>
    发表: <select name="publish"><option value="-1">全部</option><option value="0" ${bean.publish == 0 ? 'selected' : ''}>已发表</option><option value="1" ${bean.publish == 1 ? 'selected' : ''}>未发表</option></select>
    排序: <select name="sortProperty">
      <option value="id">编号</option>
      <option value="publishTime" ${bean.sortProperty == 'publishTime' ? 'selected' : ''}>发表时间</option>
      <option value="lastReplyTime" ${bean.sortProperty == 'lastReplyTime' ? 'selected' : ''}>最后回复</option>
    </select>
    <select name="ascending"><option value="false">降序</option><option value="true" ${bean.ascending ? 'selected' : ''}>升序</option></select>
    <button type="submit">查询</button></p>
  <table border="1">
    <tr><th></th><th>标题</th><th>板块</th><th>作者</th><th>发表时间</th><th>回复数</th><th>级别</th><th>关闭</th><th>发表</th></tr>
    <c:forEach var="item" items="${bean.resultPage.page.data}">
      <tr>
        <td><input type="checkbox" name="topicId" value="${item.id}"/></td>
        <td><c:out value="${item.name}"/><c:if test="${not empty item.replyingTopic}"> (回复)</c:if></td>
        <td><c:out value="${item.board.name}"/></td>
        <td><c:out value="${item.authorAccount}"/></td>
        <td><fmt:formatDate value="${item.publishTime}" pattern="yyyy-MM-dd HH:mm"/></td>
        <td>${item.replyCount}</td>
        <td>${item.value == 2 ? '置顶' : (item.value == 1 ? '精华' : '普通')}</td>
        <td>${item.closed ? '已关闭' : '开放'}</td>
        <td>${item.visible ? '已发表' : '未发表'}</td>
      </tr>
    </c:forEach>
  </table>
  <p><button type="submit" name="action_attribute_name" value="open">开放</button>
    <button type="submit" name="action_attribute_name" value="close">关闭</button>
    <button type="submit" name="action_attribute_name" value="top">置顶</button>
    <button type="submit" name="action_attribute_name" value="essence">精华</button>
    <button type="submit" name="action_attribute_name" value="common">普通</button>
    <button type="submit" name="action_attribute_name" value="publish">发表</button>
    <button type="submit" name="action_attribute_name" value="publishOff">取消发表</button>
    <button type="submit" name="action_attribute_name" value="delete" onclick="return confirm('<c:out value="${bean.deleteConfirmMsg}"/>')">删除</button></p>
</form>
<%@ include file="/WEB-INF/jspf/pager.jspf" %>
</body>
</html>
