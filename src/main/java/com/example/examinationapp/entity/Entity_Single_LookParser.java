package com.example.examinationapp.entity;

/**
 * Response to a collect request from the answer review: a success flag and a message.
 */
public class Entity_Single_LookParser{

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
