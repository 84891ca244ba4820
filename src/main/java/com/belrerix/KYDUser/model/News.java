/*
 * One message: title, url and addtime, a string of unix seconds that MyNewsAdapter parses to an
 * int.
 */
package com.belrerix.KYDUser.model;

/**
 * 消息
 */
public class News {
	private String title;//标题
	private String addtime;//时间
	private String url;//地址

	public String getTitle() {
		return title;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getUrl() {
		return url;
	}
}
