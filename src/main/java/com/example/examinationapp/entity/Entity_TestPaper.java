package com.example.examinationapp.entity;

/**
 * Test paper response: a success flag, a message and the paper with its sections in entity.
 */
public class Entity_TestPaper{

	private boolean success;
	private String message;
	private Entity_Paper_Content entity;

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
	public Entity_Paper_Content getEntity() {
		return entity;
	}
	public void setEntity(Entity_Paper_Content entity) {
		this.entity = entity;
	}
}
