/*
 * Serializable response wrapper for submitted answers, shaped like Entity_Aptitude_Exercises: a
 * message, a success flag and an Entity_Result_Entity payload. The default constructor leaves
 * success false and the other two fields null.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;

public class Entity_Questions_Result implements Serializable{

	/**
	 *  做完题的结果  实体类
	 */
	private static final long serialVersionUID = 1L;
	private String message;
	private boolean success;
	/**
	 * Null unless it is passed to the constructor or set, so a failed response may carry no
	 * payload.
	 */
	private Entity_Result_Entity entity;
	
	
	
	public Entity_Questions_Result() {
		super();
	}
	public String getMessage() {
		return message;
	}
	public Entity_Questions_Result(String message, boolean success,
			Entity_Result_Entity entity) {
		super();
		this.message = message;
		this.success = success;
		this.entity = entity;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public Entity_Result_Entity getEntity() {
		return entity;
	}
	public void setEntity(Entity_Result_Entity entity) {
		this.entity = entity;
	}
	
	
	
}
