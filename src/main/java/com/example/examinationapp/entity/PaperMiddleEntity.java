/*
 * Holds one paper section for serialization: its type, name, title and score, plus its
 * QstMiddleEntity questions. Ints read 0 and the other fields null until set.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One section of a test paper, of one question type, with its questions in qstMiddleList.
 */
public class PaperMiddleEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private int type;
	private String name;
	private String title;
	/**
	 * score is a whole-number int set on the section itself. Nothing here adds up the scores of
	 * the questions in qstMiddleList.
	 */
	private int score;
	/**
	 * QstMiddleEntity is Serializable, but the List object placed here must be serializable too
	 * for the section to serialize.
	 */
	private List<QstMiddleEntity> qstMiddleList;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public List<QstMiddleEntity> getQstMiddleList() {
		return qstMiddleList;
	}
	public void setQstMiddleList(List<QstMiddleEntity> qstMiddleList) {
		this.qstMiddleList = qstMiddleList;
	}
}
