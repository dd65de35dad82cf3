/*
 * Serializable content returned after a paper is submitted: two lists of
 * Entity_QuestionRecord_List, the paper, its paper record, a string of question ids and a catalog
 * list of Entity_TiKu_childe. Every field starts null, and the setters store the given references
 * as they are.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;
import java.util.List;

public class Entity_Result_Entity implements Serializable{

	/**
	 * 提交试卷后的内容
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Same element type as questionRecords, but a separate field; filling one leaves the other
	 * null.
	 */
	private List<Entity_QuestionRecord_List> questionRecordList;
	private Entity_Paper paper;
	private Entity_PaperRecord paperRecord;
	/**
	 * Kept as a single String; this class neither splits nor parses it.
	 */
	private String qstIds;
	private List<Entity_QuestionRecord_List> questionRecords;
	private List<Entity_TiKu_childe> catalogList;
	
	
	public List<Entity_TiKu_childe> getCatalogList() {
		return catalogList;
	}
	public void setCatalogList(List<Entity_TiKu_childe> catalogList) {
		this.catalogList = catalogList;
	}
	public String getQstIds() {
		return qstIds;
	}
	public void setQstIds(String qstIds) {
		this.qstIds = qstIds;
	}
	public List<Entity_QuestionRecord_List> getQuestionRecords() {
		return questionRecords;
	}
	public void setQuestionRecords(List<Entity_QuestionRecord_List> questionRecords) {
		this.questionRecords = questionRecords;
	}
	public List<Entity_QuestionRecord_List> getQuestionRecordList() {
		return questionRecordList;
	}
	public void setQuestionRecordList(
			List<Entity_QuestionRecord_List> questionRecordList) {
		this.questionRecordList = questionRecordList;
	}
	public Entity_Paper getPaper() {
		return paper;
	}
	public void setPaper(Entity_Paper paper) {
		this.paper = paper;
	}
	public Entity_PaperRecord getPaperRecord() {
		return paperRecord;
	}
	public void setPaperRecord(Entity_PaperRecord paperRecord) {
		this.paperRecord = paperRecord;
	}
	
	
}
