/*
 * Serializable page of results: an Entity_Page object and a list of More_Entity items named
 * paperList, both null until their setters run.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;
import java.util.List;

public class Entity_More_Page implements Serializable{

	/**
	 * page 实体类
	 */
	private static final long serialVersionUID = 1L;
	private Entity_Page page;
	private List<More_Entity> paperList;
	
	
	
	public List<More_Entity> getPaperList() {
		return paperList;
	}
	public void setPaperList(List<More_Entity> paperList) {
		this.paperList = paperList;
	}
	public Entity_Page getPage() {
		return page;
	}
	public void setPage(Entity_Page page) {
		this.page = page;
	}
	
	
}
