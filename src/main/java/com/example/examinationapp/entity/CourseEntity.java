/*
 * Holds a subject's id and name. subjectId reads 0 and subjectName null until they are set.
 */
package com.example.examinationapp.entity;

/**
 * One subject of the course list.
 */
public class CourseEntity{

	private int subjectId;
	private String subjectName;

	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
}
