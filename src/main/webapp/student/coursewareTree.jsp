<% String beanId = "studentCoursewareTree"; %>
<%@ include file="/WEB-INF/jspf/bean.jspf" %>
<%!
    /** The folders under the given one, depth first, each as {depth, folder}. */
    private static void addFolders(java.util.Map<Long, java.util.List<com.lorbero.llms.domain.file.FileInfo>> tree,
            Long parentId, int depth, java.util.List<Object[]> rows) {
        java.util.List<com.lorbero.llms.domain.file.FileInfo> children = tree.get(parentId);
        if (children == null || depth > 50) {
            return;
        }
        for (com.lorbero.llms.domain.file.FileInfo child : children) {
            rows.add(new Object[] { depth, child });
            addFolders(tree, child.getId(), depth + 1, rows);
        }
    }
%>
<%
    com.lorbero.llms.webapp.bean.student.CoursewareTree treeBean = (com.lorbero.llms.webapp.bean.student.CoursewareTree) pageBean;
    java.util.List<Object[]> treeRows = new java.util.ArrayList<Object[]>();
    if (treeBean.getResourceRoot() != null && treeBean.getResourceRoot().getFileRoot() != null) {
        addFolders(treeBean.getResourceMapTree(), treeBean.getResourceRoot().getFileRoot().getId(), 1, treeRows);
    }
    request.setAttribute("treeRows", treeRows);
%>
<html>
<head><title>课件目录</title></head>
<body>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<h1>课件目录</h1>
<%-- The course's resource folder is made here when it is missing; the list and the search read it. --%>
<p><a href="courseResourceList.jsp">课程资源列表</a> | <a href="fileInfoSearch.jsp">资源搜索</a></p>
<c:choose>
<c:when test="${empty bean.resourceRoot}"><p>没有当前课程</p></c:when>
<c:otherwise>
<ul>
  <li><a href="courseResourceList.jsp">课程资源</a></li>
  <c:forEach var="row" items="${treeRows}">
    <li style="margin-left:${row[0] * 2}em"><a href="fileList.jsp?fileInfoId=${row[1].id}"><c:out value="${row[1].name}"/></a></li>
  </c:forEach>
</ul>
</c:otherwise>
</c:choose>
</body>
</html>
