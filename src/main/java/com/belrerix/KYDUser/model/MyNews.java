/*
 * Gson target for the message-list reply; messageList holds News, the type MyNewsAdapter lists,
 * and is null if the key is absent.
 */
package com.belrerix.KYDUser.model;

import java.util.List;

/**
 * 消息返回
 */
public class MyNews {
	private int code;//状态码
	private String msg;//提示信息
	private List<News> messageList;//消息

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<News> getMessageList() {
		return messageList;
	}
}
