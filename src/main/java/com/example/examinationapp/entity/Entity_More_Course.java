package com.example.examinationapp.entity;

import java.util.List;

/**
 * Paper type response: a success flag, a message and the paper types in entity.
 */
public class Entity_More_Course{

	private boolean success;
	private String message;
	private List<Entity_more> entity;

	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public List<Entity_more> getEntity() {
		return entity;
	}
	public void setEntity(List<Entity_more> entity) {
		this.entity = entity;
	}
}
