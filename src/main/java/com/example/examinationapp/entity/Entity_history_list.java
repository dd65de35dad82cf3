/*
 * Holds one history row for serialization: the record id, paper name, average and user scores, and
 * the time added. Ints read 0 and Strings null until set.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;

/**
 * One finished paper in the paper history.
 */
public class Entity_history_list implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String paperName;
	/**
	 * The getter is getAvgscore, with a lower-case s, unlike getAvgScore in Entity_Paper. Anything
	 * that maps fields by name has to use this spelling.
	 */
	private int avgscore;
	private int userScore;
	/**
	 * addTime stays the string it was given and is never parsed here.
	 */
	private String addTime;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPaperName() {
		return paperName;
	}
	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}
	public int getAvgscore() {
		return avgscore;
	}
	public void setAvgscore(int avgscore) {
		this.avgscore = avgscore;
	}
	public int getUserScore() {
		return userScore;
	}
	public void setUserScore(int userScore) {
		this.userScore = userScore;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
