/*
 * Declares News persistence operations over the generic DAO: single and bulk save, update and
 * delete, two id lookups, and a read-count increment.
 */
package com.lorbero.llms.dao;

import com.lorbero.hibernate.support.generic.IGenericDao;
import com.lorbero.llms.domain.news.News;

import java.util.Collection;

public interface NewsDao extends IGenericDao {
	public void saveNews(News news);
	public void updateNews(News news);
	public void updateNewsAndContent(News news);
	public void updateNewsAll(Collection<News> newsList);
	public void deleteNews(News news);
	public void deleteNewsAll(Collection<News> newsList);
	public News getNewsById(Long id);
	/**
	 * Unlike getNewsById, the implementation here also loads the contents collection.
	 */
	public News fetchNews(Long id);
	public void updateNewsReadCount(long newsId);
}
