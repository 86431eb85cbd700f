/*
 * Serializable bean for one bulletin. Its district link is the other side of District's bulletins
 * set. It carries a title, content and author fields. The bean holds no publish flag: publishTime
 * alone tells whether the bulletin is published, and it is null until then.
 */
package com.lorbero.llms.domain.bulletin;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A bulletin (公告) in a district. It is unpublished while publishTime is null.
 */
public class Bulletin implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 版块
	 */
	private District district;

	/**
	 * 作者
	 */
	private String authorAccount;

	/**
	 * 发布人
	 */
	private String promulgator;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 内容
	 */
	private String content;

	/**
	 * 发布时间（null：未发布）
	 */
	private Timestamp publishTime;

	public Bulletin() {
	}

	/**
	 * Sets only the key; every other field stays null.
	 */
	public Bulletin(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public District getDistrict() {
		return district;
	}

	/**
	 * Stores the reference only and does not add this bulletin to District.getBulletins(); the two
	 * sides are separate fields.
	 */
	public void setDistrict(District district) {
		this.district = district;
	}

	public String getAuthorAccount() {
		return authorAccount;
	}

	public void setAuthorAccount(String authorAccount) {
		this.authorAccount = authorAccount;
	}

	public String getPromulgator() {
		return promulgator;
	}

	public void setPromulgator(String promulgator) {
		this.promulgator = promulgator;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Timestamp getPublishTime() {
		return publishTime;
	}

	/**
	 * Passing null makes the bulletin unpublished again, because publication is read from this
	 * field alone.
	 */
	public void setPublishTime(Timestamp publishTime) {
		this.publishTime = publishTime;
	}

}
