/*
 * Serializable container for a set of exercise questions: the question list, paper middle entries,
 * a title, a test time, the paper and a paper record. The three-argument constructor sets only the
 * questions, title and time, so paper, paperMiddleList and paperRecord stay null until their
 * setters run. The no-argument constructor leaves every reference null and testTime at 0.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;
import java.util.List;

public class Entity_Exercises implements Serializable{

	/**
	 * 做题实体类
	 */
	private static final long serialVersionUID = 1L;
	
	private List<Entity_List_Exercise> queryQuestionList;
	private List<PaperMiddleEntity> paperMiddleList;
	private String paperTitle;
	private int testTime;
	private Entity_Paper paper;
	

	public Entity_PaperRecord getPaperRecord() {
		return paperRecord;
	}

	public List<PaperMiddleEntity> getPaperMiddleList() {
		return paperMiddleList;
	}

	public void setPaperMiddleList(List<PaperMiddleEntity> paperMiddleList) {
		this.paperMiddleList = paperMiddleList;
	}

	public void setPaperRecord(Entity_PaperRecord paperRecord) {
		this.paperRecord = paperRecord;
	}

	/**
	 * Declared below the accessors that use it, which Java allows because field order inside a
	 * class does not affect access.
	 */
	private Entity_PaperRecord paperRecord;
	

	public Entity_Paper getPaper() {
		return paper;
	}

	public void setPaper(Entity_Paper paper) {
		this.paper = paper;
	}

	public List<Entity_List_Exercise> getQueryQuestionList() {
		return queryQuestionList;
	}

	public void setQueryQuestionList(
			List<Entity_List_Exercise> queryQuestionList) {
		this.queryQuestionList = queryQuestionList;
	}

	public Entity_Exercises(List<Entity_List_Exercise> queryQuestionList,
			String paperTitle, int testTime) {
		super();
		this.queryQuestionList = queryQuestionList;
		this.paperTitle = paperTitle;
		this.testTime = testTime;
	}

	public String getPaperTitle() {
		return paperTitle;
	}

	public void setPaperTitle(String paperTitle) {
		this.paperTitle = paperTitle;
	}

	public int getTestTime() {
		return testTime;
	}

	public void setTestTime(int testTime) {
		this.testTime = testTime;
	}

	public Entity_Exercises() {
		super();
	}
	
}
