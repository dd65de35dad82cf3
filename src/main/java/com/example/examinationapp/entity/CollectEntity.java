package com.example.examinationapp.entity;

/**
 * Response with only a success flag and a message (feedback, collect).
 */
public class CollectEntity{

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
