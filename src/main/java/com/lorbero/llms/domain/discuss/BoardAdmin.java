/*
 * Serializable bean that links one User to one Board as its administrator, through plain field
 * accessors.
 */
package com.lorbero.llms.domain.discuss;

import com.lorbero.llms.domain.user.User;

import java.io.Serializable;

/**
 * Makes a user an administrator (master) of one board.
 */
public class BoardAdmin implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 版主记录ID
	 */
	private Long id;

	/**
	 * 所管理的版块
	 */
	private Board board;

	/**
	 * 版主
	 */
	private User user;

	/**
	 * This is the only constructor, so id, board and user start null and must be filled through
	 * the setters.
	 */
	public BoardAdmin() {

	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Board getBoard() {
		return board;
	}

	public void setBoard(Board board) {
		this.board = board;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
