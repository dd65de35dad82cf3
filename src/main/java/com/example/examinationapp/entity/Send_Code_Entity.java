package com.example.examinationapp.entity;

/**
 * Response whose payload is a single string (a record id, a phone number, a code).
 */
public class Send_Code_Entity{

	private boolean success;
	private String message;
	private String entity;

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
	public String getEntity() {
		return entity;
	}
	public void setEntity(String entity) {
		this.entity = entity;
	}
}
