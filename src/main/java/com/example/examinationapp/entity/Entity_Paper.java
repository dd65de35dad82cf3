/*
 * Holds one paper's ids, name, time allowed and scores for serialization. There is no logic, and
 * every int reads 0 until set; a paper whose replyTime is never set gets a 0-minute limit.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;

/**
 * A test paper. replyTime is the time allowed, in minutes.
 */
public class Entity_Paper implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private int subjectId;
	/**
	 * replyTime is a whole number of minutes, so a limit of 90 minutes is stored as 90.
	 */
	private int replyTime;
	private int score;
	/**
	 * avgScore is an int, so it carries no fraction.
	 */
	private int avgScore;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public int getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(int replyTime) {
		this.replyTime = replyTime;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getAvgScore() {
		return avgScore;
	}
	public void setAvgScore(int avgScore) {
		this.avgScore = avgScore;
	}
}
