/*
 * Serializable bean for one news item, holding its title, creator, publishing flag, display mode,
 * dates, order and read count, and linking to its text rows through a set of NewsContent. Its
 * accessors only read and write fields. hasPublish, model and readCount are primitives, so they
 * can never be null.
 */
package com.lorbero.llms.domain.news;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * A news item. Its text lives in NewsContent rows, or it links to url instead.
 */
public class News implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 创建人
	 */
	private String creator;

	/**
	 * 是否已发布
	 */
	private boolean hasPublish;

	/**
	 * 方式（1：内容；2：链接）
	 */
	private int model;

	/**
	 * 链接
	 */
	private String url;

	/**
	 * 创建时间
	 */
	private Date createDate;

	/**
	 * 发布时间
	 */
	private Date publishDate;

	/**
	 * 排序
	 */
	private Integer sequence;

	/**
	 * 阅读次数, raised in the database by NewsDao.updateNewsReadCount
	 */
	private int readCount;

	/**
	 * 内容。Loaded lazily: NewsDao.fetchNews loads it, getNewsById does not.
	 */
	private Set<NewsContent> contentes;

	/**
	 * After this constructor hasPublish is false, readCount is 0 and model is 0, which is neither
	 * 1 nor 2. contentes stays null rather than an empty set, so callers must check it before they
	 * iterate.
	 */
	public News() {
	}

	public News(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public boolean isHasPublish() {
		return hasPublish;
	}

	public void setHasPublish(boolean hasPublish) {
		this.hasPublish = hasPublish;
	}

	public int getModel() {
		return model;
	}

	/**
	 * Any int is stored; nothing checks it against 1 or 2.
	 */
	public void setModel(int model) {
		this.model = model;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public int getReadCount() {
		return readCount;
	}

	/**
	 * Overwrites the count outright rather than adding to it.
	 */
	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public Set<NewsContent> getContentes() {
		return contentes;
	}

	/**
	 * Stores the caller's set itself, so later changes to that set show through this object.
	 */
	public void setContentes(Set<NewsContent> contentes) {
		this.contentes = contentes;
	}

}
