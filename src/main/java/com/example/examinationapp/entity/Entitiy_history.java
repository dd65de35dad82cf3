package com.example.examinationapp.entity;

import java.io.Serializable;

/**
 * Paper history response: a success flag and one page of records in entity.
 */
public class Entitiy_history implements Serializable{

	private static final long serialVersionUID = 1L;
	private boolean success;
	private Entity_history_all entity;

	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public Entity_history_all getEntity() {
		return entity;
	}
	public void setEntity(Entity_history_all entity) {
		this.entity = entity;
	}
}
