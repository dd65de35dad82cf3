package com.example.examinationapp.entity;

/**
 * Question bank response: a success flag, a message and the subject data in entity.
 */
public class Entity_TiKu_Course{

	private boolean success;
	private String message;
	private Entity_TiKu entity;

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
	public Entity_TiKu getEntity() {
		return entity;
	}
	public void setEntity(Entity_TiKu entity) {
		this.entity = entity;
	}
}
