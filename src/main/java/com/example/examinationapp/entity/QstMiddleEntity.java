/*
 * Holds one question of a paper section for serialization: its ids, content, options, answer,
 * score and the user's reply with its time. The class has no logic, so every value is exactly what
 * was last set. Strings and optionList are null, and ints are 0, until their setters run.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a test paper section. isAsr is the right answer, status 0 a right reply.
 */
public class QstMiddleEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * id and qstId are two separate int fields. Nothing here ties one to the other, and both read
	 * 0 until set.
	 */
	private int qstId;
	private int pointId;
	private String isAsr;
	private int score;
	/**
	 * paperMiddleId is only an int field. Nothing in this class links it to a PaperMiddleEntity
	 * object.
	 */
	private int paperMiddleId;
	private String qstContent;
	/**
	 * OptionsEntity inherits Serializable from Entity_Options, so the options serialize with the
	 * question as long as the List object is serializable too.
	 */
	private List<OptionsEntity> optionList;
	private int assNum;
	/**
	 * userAnswer stays null until a reply is set. Any comparison with isAsr has to handle that
	 * case.
	 */
	private String userAnswer;
	private int useTime;
	private String pointName;
	private String info;
	private String qstAnalyze;
	/**
	 * Because an unset status reads 0, a question whose status is never set counts as answered
	 * right.
	 */
	private int status;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getQstId() {
		return qstId;
	}
	public void setQstId(int qstId) {
		this.qstId = qstId;
	}
	public int getPointId() {
		return pointId;
	}
	public void setPointId(int pointId) {
		this.pointId = pointId;
	}
	public String getIsAsr() {
		return isAsr;
	}
	public void setIsAsr(String isAsr) {
		this.isAsr = isAsr;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getPaperMiddleId() {
		return paperMiddleId;
	}
	public void setPaperMiddleId(int paperMiddleId) {
		this.paperMiddleId = paperMiddleId;
	}
	public String getQstContent() {
		return qstContent;
	}
	public void setQstContent(String qstContent) {
		this.qstContent = qstContent;
	}
	public List<OptionsEntity> getOptionList() {
		return optionList;
	}
	public void setOptionList(List<OptionsEntity> optionList) {
		this.optionList = optionList;
	}
	public int getAssNum() {
		return assNum;
	}
	public void setAssNum(int assNum) {
		this.assNum = assNum;
	}
	public String getUserAnswer() {
		return userAnswer;
	}
	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}
	public int getUseTime() {
		return useTime;
	}
	public void setUseTime(int useTime) {
		this.useTime = useTime;
	}
	public String getPointName() {
		return pointName;
	}
	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getQstAnalyze() {
		return qstAnalyze;
	}
	public void setQstAnalyze(String qstAnalyze) {
		this.qstAnalyze = qstAnalyze;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
