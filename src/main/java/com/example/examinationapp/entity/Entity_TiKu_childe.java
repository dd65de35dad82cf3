/*
 * Holds one node of a chapter tree for serialization. childList holds nested chapters of this same
 * class to any depth, and pointList holds the chapter's Entity_Poin points. Code that walks the
 * tree has to recurse through childList and treat a null list, the state before it is set, as no
 * children. The counters are plain ints and read 0 until set.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One chapter of the question bank, with its sub-chapters in childList.
 */
public class Entity_TiKu_childe implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String catalogName;
	private int mainId;
	private int subjectId;
	private int doQstNum;
	private int qstCount;
	/**
	 * accuracy is an int, so any fractional part is not kept.
	 */
	private int accuracy;
	private int rightNum;
	private List<Entity_Poin> pointList;
	/**
	 * pointIds is one String kept apart from pointList. Nothing here keeps the two in agreement.
	 */
	private String pointIds;
	private int errorCount;
	/**
	 * Serializing a chapter also serializes every nested child, so all of the List objects and
	 * their elements must be serializable.
	 */
	private List<Entity_TiKu_childe> childList;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCatalogName() {
		return catalogName;
	}
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
	public int getMainId() {
		return mainId;
	}
	public void setMainId(int mainId) {
		this.mainId = mainId;
	}
	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public int getDoQstNum() {
		return doQstNum;
	}
	public void setDoQstNum(int doQstNum) {
		this.doQstNum = doQstNum;
	}
	public int getQstCount() {
		return qstCount;
	}
	public void setQstCount(int qstCount) {
		this.qstCount = qstCount;
	}
	public int getAccuracy() {
		return accuracy;
	}
	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}
	public int getRightNum() {
		return rightNum;
	}
	public void setRightNum(int rightNum) {
		this.rightNum = rightNum;
	}
	public List<Entity_Poin> getPointList() {
		return pointList;
	}
	public void setPointList(List<Entity_Poin> pointList) {
		this.pointList = pointList;
	}
	public String getPointIds() {
		return pointIds;
	}
	public void setPointIds(String pointIds) {
		this.pointIds = pointIds;
	}
	public int getErrorCount() {
		return errorCount;
	}
	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
	public List<Entity_TiKu_childe> getChildList() {
		return childList;
	}
	public void setChildList(List<Entity_TiKu_childe> childList) {
		this.childList = childList;
	}
}
