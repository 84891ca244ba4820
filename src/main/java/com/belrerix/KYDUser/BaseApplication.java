/*
 * Sets up process-wide state when the app starts. The universal image loader gets its default
 * configuration before any screen calls displayImage, and three static collections live here for
 * other screens to share.
 */
package com.belrerix.KYDUser;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 应用入口：初始化图片加载器
 */
public class BaseApplication extends Application {

	// 登录、找回密码、修改密码时清空
	public static HashMap<String, Object> map = new HashMap<String, Object>();
	public static ArrayList<String> mEmoticons = new ArrayList<String>();
	public static ArrayList<Integer> mEmoticonsId = new ArrayList<Integer>();

	@Override
	public void onCreate() {
		super.onCreate();
		// 所有displayImage调用都需要先初始化
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}
}
