package com.example.examinationapp.entity;

/**
 * Response to setting a password at registration: a success flag and a message.
 */
public class Register_Entity{

	private boolean success;
	private String message;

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
}
