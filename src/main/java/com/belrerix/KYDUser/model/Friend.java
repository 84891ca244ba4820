/*
 * Holds one friend's join time, nickname, phone and head image URL as strings; with no setters,
 * only Gson fills it.
 */
package com.belrerix.KYDUser.model;

/**
 * 好友
 */
public class Friend {
	private String jointime;//注册时间
	private String nickname;//昵称
	private String phone;//手机号
	private String head_img;//头像

	public String getJointime() {
		return jointime;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	public String getHead_img() {
		return head_img;
	}
}
