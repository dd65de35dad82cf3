package com.example.examinationapp.entity;

import java.io.Serializable;

/**
 * One option of a test paper question.
 */
public class OptionsEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private String optOrder;
	private String optContent;

	public String getOptOrder() {
		return optOrder;
	}
	public void setOptOrder(String optOrder) {
		this.optOrder = optOrder;
	}
	public String getOptContent() {
		return optContent;
	}
	public void setOptContent(String optContent) {
		this.optContent = optContent;
	}
}
