package com.example.examinationapp.entity;

/**
 * Paper list response: a success flag, a message and one page of papers in entity.
 */
public class Entity_More_Base{

	private boolean success;
	private String message;
	private Entity_More_Page entity;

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
	public Entity_More_Page getEntity() {
		return entity;
	}
	public void setEntity(Entity_More_Page entity) {
		this.entity = entity;
	}
}
