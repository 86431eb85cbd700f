/*
 * Lists discussion boards page by page, filtered by name substring, by level (dataType), by
 * parent, and always excluding type 1, and deletes selected boards. The PageNavigator subclass
 * hands each page request to fetchBoards, which reads the current filter and sort fields.
 * afterDoAction loads top-level boards as the parent filter choices when child boards are listed.
 */
package com.lorbero.llms.webapp.bean.manager;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.MatchMode;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.discuss.Board;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.util.StackTraceUtil;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.helper.StringTool;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

@SuppressWarnings("serial")
public class BoardList extends BaseBean {
	
	private static final Log log = LogFactory.getLog(BoardList.class);	
	private DiscussService discussService;
	
	//1: top-level board; any other value: child board
	private int dataType = 1;
	private String name;
	/**
	 * -1 means no parent filter; fetchBoards applies it only when above 0.
	 */
	private long parentId = -1;
	private List<Board> topList;

	@Override
	protected void initialData() {
		// Adds nothing beyond the base class behaviour.
		super.initialData();
	}

	@Override
	protected void afterDoAction() {
		super.afterDoAction();
		if (dataType != 1) {
			ObjectCriteria criteria = ObjectCriteria.forClass(Board.class);
			criteria.add(Restrictions.isNull("parent"));
			criteria.add(Restrictions.ne("type", 1));

			topList = discussService.findByObjectCriteria(criteria);
		}
	}

	private String sortProperty;
	/**
	 * Descending by default, so with the "id" fallback the highest ids come first.
	 */
	private boolean ascending = false;

	private PageNavigator<Board> page = new PageNavigator<Board>(PageNavigator.DEFAULT_PAGE_SIZE) {
		private static final long serialVersionUID = -1L;

		@Override
		protected DataPage<Board> fetchPage(int beginIndex, int pageSize) {
			return fetchBoards(beginIndex, pageSize);
		}
	};

	private DataPage<Board> fetchBoards(int beginIndex, int pageSize) {
		ObjectCriteria criteria = ObjectCriteria.forClass(Board.class);
		if (!StringTool.isEmpty(name)) {
			criteria.add(Restrictions.like("name", name.trim(),
					MatchMode.ANYWHERE));
		}
		// dataType 1 lists boards without a parent; any other value lists boards that have one.
		if (dataType == 1) {
			criteria.add(Restrictions.isNull("parent"));			
		} else {
			criteria.add(Restrictions.isNotNull("parent"));
			
		}
		if (parentId > 0) {
			criteria.add(Restrictions.eq("parent.id", parentId));
		}
		// Type 1 boards never show, matching the rule used for topList.
		criteria.add(Restrictions.ne("type", 1));	

		// Non-path values fall back to "id", which is then kept in the field.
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

		return discussService.getDataPage(criteria);
	}

	/**
	 * Accepts dot-separated Java identifiers such as "parent.name"; empty segments or any other
	 * character reject the value.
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
		// Boards are deleted in request order; the first failure returns at once, so earlier
		// boards stay deleted and later ones are not tried. With no boardId parameter the loop
		// does not run and success is reported.
		long[] ids = ServletRequestUtils
				.getLongParameters(request, "boardId");
		for (long id : ids) {
			try {
				discussService.deleteBoard(new Board(id));
			} catch (Exception e) {
				if (log.isErrorEnabled()) {
					log.error(StackTraceUtil.getStackTrace(e));
				}
				return actionFailed(e.getLocalizedMessage());				
			}
		}
		return actionSuccess(true);
	}
	
	@Override
	protected String doAction(String action) {
		if ("delete".equals(action.trim())) {
			return delete();
		}

		return null;
	}

	public PageNavigator<Board> getResultPage() {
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

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public List<Board> getTopList() {
		return topList;
	}

	public void setDiscussService(DiscussService discussService) {
		this.discussService = discussService;
	}
	
	public String getDeleteConfirmMsg() {
		return getString("deleteConfirm");
	}
}
