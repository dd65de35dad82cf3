/*
 * Figures for a question-bank subject: question count, right and done counters, accuracy, the
 * user's rank and a user count, a child catalog list and a pictureEntity. It does not implement
 * Serializable, and every field changes only through its plain setter.
 */
package com.example.examinationapp.entity;

import java.util.List;

public class Entity_TiKu {
	/**
	 * 顶部题库科目上部的实体类
	 */
	private int qstCount;
    /**
     * rightNum and rightCount, and likewise doQstCount and doQstNum, are separate fields with no
     * link in this class; each must be set on its own.
     */
    private	int rightNum;
    private int doQstCount;
    private int doQstNum;
    private int accuracy;
    private int rightCount;
    private int userRank;
    private int userNum;
    
    /**
     * Same Entity_TiKu_childe element type that Entity_Result_Entity uses for its catalogList.
     */
    private List<Entity_TiKu_childe> catalogList;//子列表
    
    private pictureEntity picture;
    
    public pictureEntity getPicture() {
		return picture;
	}
	public void setPicture(pictureEntity picture) {
		this.picture = picture;
	}
	public int getAccuracy() {
		return accuracy;
	}
	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}
	public int getUserRank() {
		return userRank;
	}
	public void setUserRank(int userRank) {
		this.userRank = userRank;
	}
	public int getUserNum() {
		return userNum;
	}
	public void setUserNum(int userNum) {
		this.userNum = userNum;
	}
	public int getRightCount() {
		return rightCount;
	}
	public void setRightCount(int rightCount) {
		this.rightCount = rightCount;
	}
	public int getQstCount() {
		return qstCount;
	}
	public void setQstCount(int qstCount) {
		this.qstCount = qstCount;
	}
	public int getRightNum() {
		return rightNum;
	}
	public void setRightNum(int rightNum) {
		this.rightNum = rightNum;
	}
	public int getDoQstCount() {
		return doQstCount;
	}
	public void setDoQstCount(int doQstCount) {
		this.doQstCount = doQstCount;
	}
	public int getDoQstNum() {
		return doQstNum;
	}
	public void setDoQstNum(int doQstNum) {
		this.doQstNum = doQstNum;
	}
	
	public List<Entity_TiKu_childe> getCatalogList() {
		return catalogList;
	}
	public void setCatalogList(List<Entity_TiKu_childe> catalogList) {
		this.catalogList = catalogList;
	}
	
    
    
    
    
    
}
