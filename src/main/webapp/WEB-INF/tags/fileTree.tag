<%@ tag pageEncoding="UTF-8" %>
<%-- One folder of a file tree and, below it, its sub-folders: tree maps a folder id to the list of
     its sub-folders; each folder links to listPage?fileInfoId=<id>. --%>
<%@ attribute name="node" required="true" type="com.lorbero.llms.domain.file.FileInfo" %>
<%@ attribute name="tree" required="true" type="java.util.Map" %>
<%@ attribute name="listPage" required="true" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="f" tagdir="/WEB-INF/tags" %>
<li><a href="${listPage}?fileInfoId=${node.id}"><c:out value="${node.name}"/></a>
<c:if test="${not empty tree[node.id]}"><ul>
<c:forEach var="child" items="${tree[node.id]}"><f:fileTree node="${child}" tree="${tree}" listPage="${listPage}"/></c:forEach>
</ul></c:if></li>
