/*
 * Serializable result of a paper content query: the Entity_Paper and its list of PaperMiddleEntity
 * items, both null until set through the plain setters.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;
import java.util.List;

public class Entity_Paper_Content implements Serializable{

	/**
	 *  查询试卷内容结果集
	 */
	private static final long serialVersionUID = 1L;
	private Entity_Paper paper;
	private List<PaperMiddleEntity> paperMiddleList;
	public Entity_Paper getPaper() {
		return paper;
	}
	public void setPaper(Entity_Paper paper) {
		this.paper = paper;
	}
	public List<PaperMiddleEntity> getPaperMiddleList() {
		return paperMiddleList;
	}
	public void setPaperMiddleList(List<PaperMiddleEntity> paperMiddleList) {
		this.paperMiddleList = paperMiddleList;
	}
	
	
}
