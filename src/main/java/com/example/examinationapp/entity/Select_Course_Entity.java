package com.example.examinationapp.entity;

import java.util.List;

/**
 * Course list response: a success flag, a message and the subjects in entity.
 */
public class Select_Course_Entity{

	private boolean success;
	private String message;
	private List<CourseEntity> entity;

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
	public List<CourseEntity> getEntity() {
		return entity;
	}
	public void setEntity(List<CourseEntity> entity) {
		this.entity = entity;
	}
}
