/*
 * Serializable result of one paper attempt, made up of int fields only: two ids, a subject id, the
 * user's score, two accuracy values, test time, question count, correct and mistake counts, a
 * participant count and a rank. Only the default constructor exists, so every value starts at 0,
 * which cannot be told apart from a real zero.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;

public class Entity_PaperRecord implements Serializable{

	/**
	 * 试卷记录结果bean类
	 */
	private static final long serialVersionUID = 1L;
	private int epId;
	private int id;
	/**
	 * accuracyInt and accuracy are separate fields with no link in this class; setting one leaves
	 * the other unchanged.
	 */
	private int accuracyInt;
	private int subjectId;
	private int userScore;
	private int accuracy;
	private int testTime;
	private int qstCount;
	/**
	 * correctNum and mistakeNum are stored independently of qstCount, and nothing here checks that
	 * they add up.
	 */
	private int correctNum;
	private int mistakeNum;
	private int joinNum;
	private int paperRank;
	public int getEpId() {
		return epId;
	}
	public void setEpId(int epId) {
		this.epId = epId;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public int getAccuracyInt() {
		return accuracyInt;
	}
	public void setAccuracyInt(int accuracyInt) {
		this.accuracyInt = accuracyInt;
	}
	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public int getUserScore() {
		return userScore;
	}
	public void setUserScore(int userScore) {
		this.userScore = userScore;
	}
	public int getAccuracy() {
		return accuracy;
	}
	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}
	public int getTestTime() {
		return testTime;
	}
	public void setTestTime(int testTime) {
		this.testTime = testTime;
	}
	public int getQstCount() {
		return qstCount;
	}
	public void setQstCount(int qstCount) {
		this.qstCount = qstCount;
	}
	public int getCorrectNum() {
		return correctNum;
	}
	public void setCorrectNum(int correctNum) {
		this.correctNum = correctNum;
	}
	public int getMistakeNum() {
		return mistakeNum;
	}
	public void setMistakeNum(int mistakeNum) {
		this.mistakeNum = mistakeNum;
	}
	public int getJoinNum() {
		return joinNum;
	}
	public void setJoinNum(int joinNum) {
		this.joinNum = joinNum;
	}
	public int getPaperRank() {
		return paperRank;
	}
	public void setPaperRank(int paperRank) {
		this.paperRank = paperRank;
	}
	
	
}
