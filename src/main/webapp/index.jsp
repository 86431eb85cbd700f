<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Home: each role has its own home page. --%>
<%
    String home = "/sysbulletin/systemBulletinList.jsp";
    if (request.isUserInRole("ROLE_ADMIN") || request.isUserInRole("ROLE_MANAGER")) {
        home = "/manager/index.jsp";
    } else if (request.isUserInRole("ROLE_TEACHER") || request.isUserInRole("ROLE_ASSISTANT")) {
        home = "/teacher/index.jsp";
    } else if (request.isUserInRole("ROLE_STUDENT")) {
        home = "/student/index.jsp";
    }
    response.sendRedirect(request.getContextPath() + home);
%>
