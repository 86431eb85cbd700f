/*
 * Serializable bean for one text body that points back to its News item.
 */
package com.lorbero.llms.domain.news;

import java.io.Serializable;

/**
 * The text body of a news item.
 */
public class NewsContent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 新闻
	 */
	private News news;

	/**
	 * 内容
	 */
	private String content;

	/**
	 * setNews changes only this side; nothing adds the row to the News item's contentes set, so
	 * callers keep both sides in step.
	 */
	public NewsContent() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public News getNews() {
		return news;
	}

	public void setNews(News news) {
		this.news = news;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
