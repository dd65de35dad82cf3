/*
 * Serializable record for one catalog entry: id, parent id, name, sort key and level, plus
 * questions done, question count and an accuracy kept as text, with mainId naming the subject.
 * Only the default constructor exists, so every field is 0 or null until its setter runs.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;

public class Entity_Catalog_List implements Serializable{
	/**
	 * 左侧目录实体类
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A String here, unlike the int accuracy in Element and Entity_TiKu; this class stores the
	 * text as given and never parses it.
	 */
	private String accuracy;
	private int id;
	private int parentId;
	private String catalogName;
	private int catalogSort;
	private int level;
	private int doQstNum;
	private int qstCount;
	/**
	 * 科目
	 */
	private int mainId;
	
	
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
	public String getAccuracy() {
		return accuracy;
	}
	
	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public String getCatalogName() {
		return catalogName;
	}
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}
	public int getCatalogSort() {
		return catalogSort;
	}
	public void setCatalogSort(int catalogSort) {
		this.catalogSort = catalogSort;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getMainId() {
		return mainId;
	}
	public void setMainId(int mainId) {
		this.mainId = mainId;
	}
	
	
	
}
