package com.lorbero.llms.domain.course;

import com.lorbero.llms.domain.discuss.Board;

import java.io.Serializable;

/**
 * Links a course to its discussion board. boardId mirrors the id of board (same column, read
 * only), so queries can name either board.id or boardId.
 */
public class CourseDiscuss implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * ID
	 */
	private Long id;

	/**
	 * 课程
	 */
	private Course course;

	/**
	 * 讨论版
	 */
	private Board board;

	/**
	 * 讨论版ID（与board共用一列，只读，由持久层填写）
	 */
	private Long boardId;

	public CourseDiscuss() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	public Board getBoard() {
		return board;
	}

	public void setBoard(Board board) {
		this.board = board;
	}

	public Long getBoardId() {
		return boardId;
	}

	public void setBoardId(Long boardId) {
		this.boardId = boardId;
	}
}
