/*
 * Holds one answered question's id, type and status as ints for serialization. Each reads 0 until
 * set, so an unset status can't be told from a status of 0.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;

/**
 * The record of one answered question.
 */
public class Entity_QuestionRecord_List implements Serializable{

	private static final long serialVersionUID = 1L;
	private int qstId;
	private int qstType;
	private int status;

	public int getQstId() {
		return qstId;
	}
	public void setQstId(int qstId) {
		this.qstId = qstId;
	}
	public int getQstType() {
		return qstType;
	}
	public void setQstType(int qstType) {
		this.qstType = qstType;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
