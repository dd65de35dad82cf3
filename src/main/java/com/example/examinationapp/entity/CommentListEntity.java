/*
 * Holds the fields of one comment through getters and setters and has no logic. Each String is
 * null and each int is 0 until its setter runs.
 */
package com.example.examinationapp.entity;

/**
 * One comment on a question, filled by hand from the comment list response.
 */
public class CommentListEntity{

	private String nickName;
	/**
	 * Because userId and questionId are ints, an unset value reads 0 and can't be told apart from
	 * an id of 0.
	 */
	private int userId;
	private String avatar;
	private int questionId;
	private String content;
	/**
	 * createTime is kept as the string it was given. Nothing here parses or formats it.
	 */
	private String createTime;

	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public int getQuestionId() {
		return questionId;
	}
	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
