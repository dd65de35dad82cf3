package com.example.examinationapp.entity;

/**
 * Response to a submitted comment or rating: a success flag and a message.
 */
public class CommentSubmitEntity{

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
