/*
 * Holds one paper's listing data, such as name, counts, scores, end time, price and free flag, for
 * serialization. There is no logic; each String is null and each number 0 until set.
 */
package com.example.examinationapp.entity;

import java.io.Serializable;

/**
 * One paper of the paper lists. flag true marks a free paper, false a paper for sale.
 */
public class More_Entity implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private int joinNum;
	private int avgScore;
	private int maxScore;
	/**
	 * endTime is kept as a string, with no parsing or time-zone handling here.
	 */
	private String endTime;
	private String info;
	private int payNum;
	/**
	 * price is a binary double, so a value like 0.1 is not exact. Displays should round it to the
	 * places they show.
	 */
	private double price;
	/**
	 * An instance whose flag is never set reads false, so it is treated as a paper for sale rather
	 * than a free one.
	 */
	private boolean flag;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getJoinNum() {
		return joinNum;
	}
	public void setJoinNum(int joinNum) {
		this.joinNum = joinNum;
	}
	public int getAvgScore() {
		return avgScore;
	}
	public void setAvgScore(int avgScore) {
		this.avgScore = avgScore;
	}
	public int getMaxScore() {
		return maxScore;
	}
	public void setMaxScore(int maxScore) {
		this.maxScore = maxScore;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public int getPayNum() {
		return payNum;
	}
	public void setPayNum(int payNum) {
		this.payNum = payNum;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
