package com.lorbero.llms.domain.discuss;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * A post on a board. A main topic has no replyingTopic; a reply points to the topic it answers,
 * and that topic lists it among its replies. The value is 0 for a common topic, 1 for an essence
 * topic and 2 for a topic kept on top.
 */
public class Topic implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 帖子ID
	 */
	private Long id;

	/**
	 * 标题
	 */
	private String name;

	/**
	 * 内容
	 */
	private String content;

	/**
	 * 所属版块
	 */
	private Board board;

	/**
	 * 所回复的帖子，主贴为空
	 */
	private Topic replyingTopic;

	/**
	 * 回复此帖的帖子
	 */
	private Set<Topic> replies = new HashSet<Topic>();

	/**
	 * 作者帐号
	 */
	private String authorAccount;

	/**
	 * 被回复者（或最后回复者）帐号
	 */
	private String replyingUser;

	/**
	 * 是否已关闭（关闭后不能回复）
	 */
	private Boolean closed = false;

	/**
	 * 是否已发表（可见）
	 */
	private Boolean visible = true;

	/**
	 * 帖子级别（0：普通；1：精华；2：置顶）
	 */
	private Integer value = 0;

	/**
	 * 回复数
	 */
	private Integer replyCount = 0;

	/**
	 * 发表时间
	 */
	private Timestamp publishTime;

	/**
	 * 最后回复时间
	 */
	private Timestamp lastReplyTime;

	/**
	 * 最后编辑时间
	 */
	private Timestamp lastEditTime;

	public Topic() {

	}

	public Topic(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Board getBoard() {
		return board;
	}

	public void setBoard(Board board) {
		this.board = board;
	}

	public Topic getReplyingTopic() {
		return replyingTopic;
	}

	public void setReplyingTopic(Topic replyingTopic) {
		this.replyingTopic = replyingTopic;
	}

	public Set<Topic> getReplies() {
		return replies;
	}

	public void setReplies(Set<Topic> replies) {
		this.replies = replies;
	}

	public String getAuthorAccount() {
		return authorAccount;
	}

	public void setAuthorAccount(String authorAccount) {
		this.authorAccount = authorAccount;
	}

	public String getReplyingUser() {
		return replyingUser;
	}

	public void setReplyingUser(String replyingUser) {
		this.replyingUser = replyingUser;
	}

	public Boolean getClosed() {
		return closed;
	}

	public void setClosed(Boolean closed) {
		this.closed = closed;
	}

	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	/**
	 * Never null for a new topic; a stored null would make callers that add to it fail.
	 */
	public Integer getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(Integer replyCount) {
		this.replyCount = replyCount;
	}

	public Timestamp getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Timestamp publishTime) {
		this.publishTime = publishTime;
	}

	public Timestamp getLastReplyTime() {
		return lastReplyTime;
	}

	public void setLastReplyTime(Timestamp lastReplyTime) {
		this.lastReplyTime = lastReplyTime;
	}

	public Timestamp getLastEditTime() {
		return lastEditTime;
	}

	public void setLastEditTime(Timestamp lastEditTime) {
		this.lastEditTime = lastEditTime;
	}

}
