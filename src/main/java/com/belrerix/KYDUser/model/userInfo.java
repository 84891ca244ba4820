/*
 * Holds the user's nickname, phone, head image URL and tg value as strings. It is Serializable, so
 * WsgrzlActivity can receive it through the userinfo extra.
 */
package com.belrerix.KYDUser.model;

import java.io.Serializable;

/**
 * 用户信息
 */
public class userInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String nickname;//昵称
	private String phone;//手机号
	private String head_img;//头像
	private String tg;//推广二维码

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	public String getHead_img() {
		return head_img;
	}

	public String getTg() {
		return tg;
	}
}
