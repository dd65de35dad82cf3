/*
 * Serializable response wrapper for a practice-question request: a message, a success flag and an
 * Entity_Exercises payload. The no-argument constructor leaves message and entity null and success
 * false; the three-argument one sets all three.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;

public class Entity_Aptitude_Exercises implements Serializable{

	/**
	 *  做题的实体类
	 */
	private static final long serialVersionUID = 1L;
	private String message;
	private boolean success;
	/**
	 * The payload may be null when built with the default constructor, so callers must check it
	 * before reading questions.
	 */
	private Entity_Exercises entity;
	
	
	
	public Entity_Aptitude_Exercises() {
		super();
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public boolean isSuccess() {
		return success;
	}
	public Entity_Aptitude_Exercises(String message, boolean success,
			Entity_Exercises entity) {
		super();
		this.message = message;
		this.success = success;
		this.entity = entity;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public Entity_Exercises getEntity() {
		return entity;
	}
	public void setEntity(Entity_Exercises entity) {
		this.entity = entity;
	}
}
