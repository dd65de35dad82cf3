package com.example.examinationapp.entity;

/**
 * One paper type (the tabs of the paper lists).
 */
public class Entity_more{

	private int id;
	private String title;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
