/*
 * Persists news items and their content parts through the generic Hibernate DAO base. Saving and
 * updating write the News first, then point each NewsContent back at it and save the contents as
 * one batch. Deletion removes course links before the news row, and the read counter is raised by
 * a single database-side update.
 */
package com.lorbero.llms.dao;

import com.lorbero.hibernate.support.generic.GenericDaoImpl;
import com.lorbero.llms.domain.news.News;
import com.lorbero.llms.domain.news.NewsContent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

public class NewsDaoImpl extends GenericDaoImpl implements NewsDao {

	public void deleteNews(News news) {
		// the course links point at the news row, so they go first
		bulkUpdate("delete from CourseNews where news.id=?", news.getId());
		delete(news);		
	}

	public void deleteNewsAll(Collection<News> list) {
		deleteAll(list);
	}

	/**
	 * The news row is updated before its contents, and each content gets its back-reference set to
	 * this instance so the saved rows belong to it.
	 */
	public void updateNewsAndContent(News news) {
		update(news);
		if (news.getContentes() != null && !news.getContentes().isEmpty()) {
			List<NewsContent> list = new ArrayList<NewsContent>();
			for (NewsContent c : news.getContentes()) {
				c.setNews(news);
				list.add(c);
			}
			saveOrUpdateAll(list);
		}
	}

	public News fetchNews(Long id) {
		News news = get(News.class, id);
		// The contents collection is initialized here so callers receive the news with its
		// contents already loaded.
		if (news != null)
			initialize(news.getContentes());
		return news;
	}

	public News getNewsById(Long id) {
		return get(News.class, id);
	}
	
	public void saveNews(News news){
		saveOrUpdate(news);
		if (news.getContentes()!=null && !news.getContentes().isEmpty()){
			List<NewsContent> list=new ArrayList<NewsContent>();
			for(NewsContent c:news.getContentes()){
				c.setNews(news);
				list.add(c);
			}
			saveOrUpdateAll(list);
		}
	}
	
	public void updateNews(News news){
		update(news);
	}
	
	public void updateNewsAll(Collection<News> list){
		saveOrUpdateAll(list);
	}

	@Override
	public void updateNewsReadCount(long newsId) {
		getHibernateTemplate().execute(new HibernateCallback() {
			@Override
			public Object doInHibernate(Session session)throws HibernateException{
				// The count is raised inside the database by one HQL update, so no News is loaded;
				// a News already held in the session keeps its old readCount.
				String hql = "update News set readCount = readCount + 1 where id = " + newsId;
				Query queryObject = session.createQuery(hql);
				queryObject.executeUpdate();			
				return true;
			}
		});
		
	}	
}
