/*
 * Holds the user's id, avatar and nickname. Unlike most entities in this package it is not
 * Serializable, and id reads 0 until set.
 */
package com.example.examinationapp.entity;

/**
 * The logged-in user as the login response sends it.
 */
public class Login_Entity{

	private int id;
	private String avatar;
	private String nickname;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
