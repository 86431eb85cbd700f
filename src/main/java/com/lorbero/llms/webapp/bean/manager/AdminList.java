/*
 * Pages through users that have the admin or manager flag, with optional name and account filters
 * and a sortable column, and deletes selected users. The PageNavigator subclass calls
 * fetchAdminUsers with a row offset and page size whenever it needs a page, and the criteria are
 * built from the current searchContent, params and sort fields. doAction routes "delete" to
 * delete, which handles each selected id on its own.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.user.User;
import com.lorbero.llms.service.UserService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class AdminList extends BaseBean {
	
	private static final long serialVersionUID = -1L;
	
	private static final Log log = LogFactory.getLog(AdminList.class);	
	private UserService userService;

	private String searchContent;
	private User params = new User();

	private String sortProperty;
	private boolean ascending = true;

	private PageNavigator<User> page = new PageNavigator<User>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<User> fetchPage(int beginIndex, int pageSize) {
			return fetchAdminUsers(beginIndex, pageSize);
		}
	};

	private DataPage<User> fetchAdminUsers(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(User.class);
		// Only users with either role flag set are listed.
		criteria.add(Restrictions.or(Restrictions.eq("admin", true),
				Restrictions.eq("manager", true)));
		// searchContent must equal the name exactly, while params.name below matches any
		// substring; both may apply at once.
		if (searchContent != null && searchContent.trim().length() != 0) {
			criteria.add(Restrictions.eq("name", searchContent));
		}

		if (params != null) {
			if (!StringTool.isEmpty(params.getAccount())) {
				criteria.add(Restrictions.eq("account", params.getAccount()
						.trim()));
			}
			if (!StringTool.isEmpty(params.getName())) {
				criteria.add(Restrictions.like("name", params.getName().trim(),
						MatchMode.ANYWHERE));
			}
		}

		// Any value that is not a dotted identifier path falls back to "id", and the field keeps
		// the fallback so getSortProperty reports the order actually used.
		if (sortProperty == null || sortProperty.trim().length() == 0
				|| !isPropertyPath(sortProperty)) {
			sortProperty = "id";
		}
		if (ascending) {
			criteria.addOrder(Order.asc(sortProperty));
		} else {
			criteria.addOrder(Order.desc(sortProperty));
		}

		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);

		return userService.getDataPage(criteria);
	}

	/**
	 * Example: "contact.email" passes; "name desc", "a..b" and ".x" fail, and the -1 split limit
	 * keeps the trailing empty part so "name." fails too.
	 */
	private static boolean isPropertyPath(String value) {
		for (String part : value.split("\\.", -1)) {
			if (part.length() == 0
					|| !Character.isJavaIdentifierStart(part.charAt(0))) {
				return false;
			}
			for (int i = 1; i < part.length(); i++) {
				if (!Character.isJavaIdentifierPart(part.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}
	
	protected String delete() {
		// Each id is deleted separately: a failure is logged, a message naming the user (or empty
		// if the user is no longer found) is added, and the loop goes on.
		long[] selectedIds = ServletRequestUtils.getLongParameters(request, "userId");
		
		if(selectedIds != null && selectedIds.length > 0) {
			for (int i = 0; i < selectedIds.length; i++) {
				try {
					userService.deleteUser(new User(selectedIds[i]));
				} catch (RuntimeException e) {
					if (log.isErrorEnabled()) {
						log.error(StackTraceUtil.getStackTrace(e));
					}
					User user = userService.getUserById(selectedIds[i]);
					addMessage(getMessage("DeleteReferencedData",
							2, (user == null ? "" : user.getName())));
				}
			}
		} else {
			// Reached when no userId parameter was sent.
			addMessage(getMessage("noItemSelect", 2));
		}
		
		return null;
	}

	@Override
	protected String doAction(String action) {
		if ("delete".equals(action.trim())) {
			return delete();
		}

		return null;
	}

	public PageNavigator<User> getResultPage() {
		return page;
	}

	public String getSortProperty() {
		return sortProperty;
	}

	public void setSortProperty(String sortProperty) {
		this.sortProperty = sortProperty;
	}

	public boolean isAscending() {
		return ascending;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}
	
	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public User getParams() {
		return params;
	}

	public void setParams(User params) {
		this.params = params;
	}

	public String getDeleteConfirmMsg() {
		return getString("deleteUserConfirm");
	}
}
