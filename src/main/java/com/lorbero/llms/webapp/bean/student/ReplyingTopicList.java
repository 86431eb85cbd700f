/*
 * Lets a user page through the replies to one discussion topic and post a new reply to it.
 * initialData reads topicId, name and content from the request and loads the topic. The page
 * navigator's fetchPage calls getTopics, which returns no page when no topic was loaded. doAction
 * sends the "save" action to save, which builds a reply tied to the loaded topic, its board and
 * its author, so initialData must have loaded the topic before save runs.
 */
package com.lorbero.llms.webapp.bean.student;

import com.lorbero.hibernate.support.generic.DataPage;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Order;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.domain.discuss.Topic;
import com.lorbero.llms.service.DiscussService;
import com.lorbero.llms.webapp.bean.base.BaseBean;
import com.lorbero.llms.webapp.bean.base.PageNavigator;
import com.lorbero.llms.webapp.bean.base.SessionContextBean;

import java.sql.Timestamp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.ServletRequestUtils;

public class ReplyingTopicList extends BaseBean
{
	private static final long serialVersionUID = -7796442752613652966L;
	private static final Log log = LogFactory.getLog(ReplyingTopicList.class);

	private DiscussService discussService;
	private SessionContextBean sessionContextBean;
	private Long topicId;
	private Topic topic;
	private String name;
	private String content;

	protected void initialData()
	{
		// A missing topicId parameter becomes 0, which the check below treats the same as no
		// topic.
		topicId = ServletRequestUtils.getLongParameter(request, "topicId", 0L);
		name = ServletRequestUtils.getStringParameter(request, "name", null);
		content = ServletRequestUtils.getStringParameter(request, "content", null);

		if (topicId!=null && topicId!=0L)
		{
			topic = discussService.getTopic(topicId);
		}
		// When no topic is found, only an error is logged and topic stays null, so getTopics
		// returns no page.
		if (topic==null)
		{
			if (log.isErrorEnabled())
			{
				log.error("Can't find the topic with id=" + topicId);
			}
			return;
		}
	}

	private String sortProperty;
	private boolean ascending;

	/**
	 * Pages through the replies; each fetch calls getTopics, so the topic and sort fields are read
	 * at fetch time rather than when the navigator is created.
	 */
	private PageNavigator<Topic> resultPage = new PageNavigator<Topic>(PageNavigator.DEFAULT_PAGE_SIZE)
	{
		private static final long serialVersionUID = -1L;

		protected DataPage<Topic> fetchPage(int beginIndex, int pageSize)
		{
			return getTopics(beginIndex, pageSize);
		}
	};

	private DataPage<Topic> getTopics(int beginIndex, int pageSize)
	{
		ObjectCriteria criteria = ObjectCriteria.forClass(Topic.class);

		// Without a loaded topic no query is run and the navigator receives null.
		if (topic == null)
		{
			return null;
		}

		// Keeps only the topics whose replyingTopic is the loaded topic, that is, its replies.
		criteria.add(Restrictions.eq("replyingTopic", topic));

		String orderProp = (sortProperty == null ? "publishTime" : sortProperty);
		if (ascending)
		{
			criteria.addOrder(Order.desc(orderProp));
		}
		else
		{
			criteria.addOrder(Order.asc(orderProp));
		}

		// For example, beginIndex 20 and pageSize 10 select rows 21 to 30 of the sorted result.
		criteria.setFirstResult(beginIndex);
		criteria.setMaxResults(pageSize);

		return discussService.getDataPage(criteria);
	}

	protected String doAction(String action)
	{
		// The action is trimmed and compared ignoring case, so " SAVE " also saves; any other
		// action returns null.
		if (action.trim().equalsIgnoreCase("save"))
		{
			return save();
		}

		return null;
	}

	protected String save()
	{
		Topic reply = new Topic();
		reply.setName(name);
		reply.setContent(content);
		reply.setReplyingTopic(topic);
		reply.setClosed(false);
		// The board and the replied-to user are copied from the topic, so the reply sits on the
		// same board and is addressed to the topic's author.
		reply.setBoard(topic.getBoard());
		// The publish time is the server clock at save time, and getTopics sorts on this property
		// when no sort property is set.
		reply.setPublishTime(new Timestamp(System.currentTimeMillis()));
		reply.setVisible(true);
		// The reply's author is the account held in the session context.
		reply.setAuthorAccount(sessionContextBean.getUserAccount());
		reply.setReplyingUser(topic.getAuthorAccount());

		try
		{
			discussService.saveOrUpdateTopic(reply);
		}
		catch (RuntimeException e)
		{
			if (log.isErrorEnabled())
			{
				log.error(e.getLocalizedMessage());
			}
			return actionFailed(e.getLocalizedMessage());
		}
		return actionSuccess();
	}

	public String getSortProperty()
	{
		return sortProperty;
	}

	public void setSortProperty(String sortProperty)
	{
		this.sortProperty = sortProperty;
	}

	public boolean isAscending()
	{
		return ascending;
	}

	public void setAscending(boolean ascending)
	{
		this.ascending = ascending;
	}

	public PageNavigator<Topic> getResultPage()
	{
		return resultPage;
	}

	public void setDiscussService(DiscussService discussService)
	{
		this.discussService = discussService;
	}

	public Long getTopicId()
	{
		return topicId;
	}

	public void setTopicId(Long topicId)
	{
		this.topicId = topicId;
	}

	public Topic getTopic()
	{
		return topic;
	}

	public void setTopic(Topic topic)
	{
		this.topic = topic;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setSessionContextBean(SessionContextBean sessionContextBean)
	{
		this.sessionContextBean = sessionContextBean;
	}

}
