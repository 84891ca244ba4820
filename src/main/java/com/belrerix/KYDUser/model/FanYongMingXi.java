/*
 * One commission entry: amount and time as strings, plus the related user's userInfo, all filled
 * by Gson.
 */
package com.belrerix.KYDUser.model;

/**
 * 返佣明细
 */
public class FanYongMingXi {
	private String money;//金额
	private String addtime;//时间
	private userInfo userInfo;//好友信息

	public String getMoney() {
		return money;
	}

	public String getAddtime() {
		return addtime;
	}

	public userInfo getUserInfo() {
		return userInfo;
	}
}
