/*
 * Serializable page of answer history: a list of Entity_history_list records and an
 * Entity_history_page object, both null until their setters run.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;
import java.util.List;

public class Entity_history_all implements Serializable{

	/**
	 * 做题历史  总的分页实体类
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Returned by the getter as the same list reference, not a copy.
	 */
	private List<Entity_history_list> queryPaperRecordList;
	private Entity_history_page page;
	
	
	public Entity_history_page getPage() {
		return page;
	}
	public void setPage(Entity_history_page page) {
		this.page = page;
	}
	public List<Entity_history_list> getQueryPaperRecordList() {
		return queryPaperRecordList;
	}
	public void setQueryPaperRecordList(
			List<Entity_history_list> queryPaperRecordList) {
		this.queryPaperRecordList = queryPaperRecordList;
	}
	
	
}
