/*
 * Holds the current page and the total page count for serialization. Both read 0 until set, and
 * nothing here checks that currentPage stays within totalPageSize.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;

/**
 * Paging data of the paper history.
 */
public class Entity_history_page implements Serializable{

	private static final long serialVersionUID = 1L;
	private int currentPage;
	private int totalPageSize;

	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public int getTotalPageSize() {
		return totalPageSize;
	}
	public void setTotalPageSize(int totalPageSize) {
		this.totalPageSize = totalPageSize;
	}
}
