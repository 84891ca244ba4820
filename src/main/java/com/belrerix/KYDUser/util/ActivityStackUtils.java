/*
 * Keeps a lazily created singleton stack of activities. Screens push themselves onto it, and
 * exitApp finishes every one not already finishing, then empties the stack.
 */
package com.belrerix.KYDUser.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 页面栈，退出时关闭所有页面
 */
public class ActivityStackUtils {
	private static ActivityStackUtils instance;
	private Stack<Activity> stack = new Stack<Activity>();

	public static ActivityStackUtils getInstance() {
		if (instance == null) {
			instance = new ActivityStackUtils();
		}
		return instance;
	}

	// 入栈
	public void push(Activity activity) {
		stack.push(activity);
	}

	// 关闭所有页面
	public void exitApp() {
		for (Activity activity : stack) {
			// Skipping activities that are already finishing avoids calling finish on them twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		stack.clear();
	}
}
