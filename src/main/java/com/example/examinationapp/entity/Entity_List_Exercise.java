/*
 * Holds one question's data for serialization: its content, options, answer fields, counters and
 * the user's reply. There is no logic. Every String and the options list are null, and every int
 * is 0, until set.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One practice question. isAsr is the right answer.
 */
public class Entity_List_Exercise implements Serializable{

	/**
	 * This fixed id must stay as it is, or forms serialized earlier no longer deserialize into
	 * this class.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int qstType;
	private int pointId;
	/**
	 * isAsr and userAnswer are separate Strings. Nothing here compares them or keeps one in line
	 * with the other.
	 */
	private String isAsr;
	private String qstContent;
	/**
	 * The List object assigned here must itself be serializable, for example an ArrayList, or
	 * serializing this question fails. Its Entity_Options elements already are serializable.
	 */
	private List<Entity_Options> options;
	private int assNum;
	private int commentsNum;
	private String info;
	private String pointName;
	private String qstAnalyze;
	/**
	 * An unset qstRecordstatus reads 0, the same as a status explicitly set to 0.
	 */
	private int qstRecordstatus;
	private int useTime;
	/**
	 * userAnswer is null until a reply is set. Code reading it must allow for that before the user
	 * answers.
	 */
	private String userAnswer;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getQstType() {
		return qstType;
	}
	public void setQstType(int qstType) {
		this.qstType = qstType;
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
	public String getQstContent() {
		return qstContent;
	}
	public void setQstContent(String qstContent) {
		this.qstContent = qstContent;
	}
	public List<Entity_Options> getOptions() {
		return options;
	}
	public void setOptions(List<Entity_Options> options) {
		this.options = options;
	}
	public int getAssNum() {
		return assNum;
	}
	public void setAssNum(int assNum) {
		this.assNum = assNum;
	}
	public int getCommentsNum() {
		return commentsNum;
	}
	public void setCommentsNum(int commentsNum) {
		this.commentsNum = commentsNum;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getPointName() {
		return pointName;
	}
	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
	public String getQstAnalyze() {
		return qstAnalyze;
	}
	public void setQstAnalyze(String qstAnalyze) {
		this.qstAnalyze = qstAnalyze;
	}
	public int getQstRecordstatus() {
		return qstRecordstatus;
	}
	public void setQstRecordstatus(int qstRecordstatus) {
		this.qstRecordstatus = qstRecordstatus;
	}
	public int getUseTime() {
		return useTime;
	}
	public void setUseTime(int useTime) {
		this.useTime = useTime;
	}
	public String getUserAnswer() {
		return userAnswer;
	}
	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}
}
