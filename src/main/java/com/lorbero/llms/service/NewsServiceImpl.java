/*
 * Service for news items that passes each read, save, update and delete straight to the injected
 * NewsDao. getNewsMaxSequence is the one method with logic of its own: it runs a criteria query
 * over course-news links through the genericDao field inherited from GenericServiceImpl. Both DAOs
 * must therefore be set before use.
 */
package com.lorbero.llms.service;

import com.lorbero.hibernate.support.generic.GenericServiceImpl;
import com.lorbero.hibernate.support.hql.ObjectCriteria;
import com.lorbero.hibernate.support.hql.Projections;
import com.lorbero.hibernate.support.hql.Restrictions;
import com.lorbero.llms.dao.NewsDao;
import com.lorbero.llms.domain.course.CourseNews;
import com.lorbero.llms.domain.news.News;

import java.util.Collection;
import java.util.List;

public class NewsServiceImpl extends GenericServiceImpl implements
		NewsService {
	/**
	 * Set through setNewsDao. Every method here except getNewsMaxSequence calls it.
	 */
	private NewsDao newsDao;

	public void setNewsDao(NewsDao newsDao) {
		this.newsDao = newsDao;
	}

	public News fetchNews(Long id) {
		return newsDao.fetchNews(id);
	}

	public News getNewsById(Long id) {
		return newsDao.getNewsById(id);
	}
	
	/**
	 * Runs a max projection over cn.news.sequence, limited to CourseNews rows whose course id
	 * equals courseId, and falls back to 0 when no value comes back.
	 */
	@SuppressWarnings("unchecked")
	public int getNewsMaxSequence(long courseId){
		int max = 0;
		ObjectCriteria criteria = ObjectCriteria.forClass(CourseNews.class,"cn");
		criteria.setProjection(Projections.max("cn.news.sequence"));
		criteria.add(Restrictions.eq("cn.course.id", courseId));
		List<Object> list = genericDao.findByObjectCriteria(criteria);
		// The projected value may arrive as a Long or an Integer. A null or any other type leaves
		// max at 0, so a course with sequences 3 and 7 gives 7, and a course with no news gives 0.
		if(list != null && list.size() > 0){
			Object obj = list.get(0);
			if(obj instanceof Long){
				max = ((Long) obj).intValue();
			}
			if(obj instanceof Integer){
				max = (Integer) obj;
			}
		}
		return max;				
	}

	public void saveNews(News news) {
		newsDao.saveNews(news);
	}

	public void updateNews(News news) {
		newsDao.updateNews(news);
	}

	public void updateNewsAll(Collection<News> list) {
		newsDao.updateNewsAll(list);
	}

	public void updateNewsReadCount(long newsId) {
		newsDao.updateNewsReadCount(newsId);
	}

	public void deleteNews(News news) {
		newsDao.deleteNews(news);
	}
	
	public void deleteNewsAll(Collection<News> list) {
		newsDao.deleteNewsAll(list);
	}

	/**
	 * Kept apart from updateNews. Which fields each of the two writes is decided by NewsDao.
	 */
	public void updateNewsAndContent(News news){
		newsDao.updateNewsAndContent(news);
	}


	
 
}
