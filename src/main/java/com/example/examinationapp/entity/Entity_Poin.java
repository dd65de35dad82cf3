package com.example.examinationapp.entity;

import java.io.Serializable;

/**
 * One knowledge point of a chapter. pointName is shown in the wrong-answer book.
 */
public class Entity_Poin implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String pointName;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPointName() {
		return pointName;
	}
	public void setPointName(String pointName) {
		this.pointName = pointName;
	}
}
