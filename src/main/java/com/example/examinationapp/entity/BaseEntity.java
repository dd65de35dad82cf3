package com.example.examinationapp.entity;

/**
 * Login response: a success flag, a message and the logged-in user in entity.
 */
public class BaseEntity{

	private boolean success;
	private String message;
	private Login_Entity entity;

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
	public Login_Entity getEntity() {
		return entity;
	}
	public void setEntity(Login_Entity entity) {
		this.entity = entity;
	}
}
