package com.lorbero.llms.service;

import com.lorbero.hibernate.support.generic.IGenericService;
import com.lorbero.llms.domain.news.News;

import java.util.Collection;

/**
 * @Description: 公告管理服务接口
 */
public interface NewsService extends IGenericService{

	/**
	 * description:发布一个公告或通知
	 * 
	 */
	void saveNews(News news);
	
	/**
	 * description:修改公告或通知
	 * 
	 */
	void updateNews(News news);
	
	/**
	 * description:修改公告或通知及其内容
	 * 
	 */
	void updateNewsAndContent(News news);
	/**
	 * description:批量修改公告或通知
	 * 
	 */
	void updateNewsAll(Collection<News> news);

	/**
	 * description:删除一个公告或通知
	 * 
	 */
	void deleteNews(News news);
	
	/**
	 * description:批量删除公告或通知
	 * 
	 */
	void deleteNewsAll(Collection<News> news);

	/**
	 * description:ID获得公告或通知
	 * 
	 */
	News getNewsById(Long id);
	
	/**
	 * description:ID获得公告或通知
	 * 
	 */
	News fetchNews(Long id);	

	/**
	 * description:获得最大公告或通知顺序码
	 * 
	 */
	int getNewsMaxSequence(long courseId);
	
	/**
	 * description:修改公告点击数
	 * 
	 */
	void updateNewsReadCount(long newsId);
}
