/*
 * Keeps the user's login details, location, profile fields and app flags in one private
 * SharedPreferences file, opened once and shared by every caller through a lazily created
 * singleton. Each save method writes a single key and calls commit(), so the value is on disk
 * before the method returns. Each get method reads the same key back, giving null for a missing
 * string and false for a missing flag.
 */
package com.belrerix.KYDUser.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferenceDb {

	private static SharedPreferenceDb sharedPreferenceDb = null;
	/**
	 * Assigned only inside getInstance, together with the singleton, and never reset, so every
	 * instance method relies on getInstance having run first.
	 */
	private static SharedPreferences preference = null;

	/**
	 * synchronized so two threads cannot both see null and create two instances; only the first
	 * caller's Context opens the file, and later Context arguments are ignored.
	 */
	public static synchronized SharedPreferenceDb getInstance(Context cxt) {
		if (sharedPreferenceDb == null) {
			sharedPreferenceDb = new SharedPreferenceDb();
			preference = cxt.getSharedPreferences("kuaiyidian", Context.MODE_PRIVATE);
		}
		return sharedPreferenceDb;
	}

	// 保存用户登录密码
	public void saveUserpassword(String passwrod) {
		// commit() writes synchronously on the calling thread and its boolean result is dropped,
		// as in every save method; passing null removes the key, so the getter then returns null.
		preference.edit().putString("passwrod", passwrod).commit();
	}

	// 获取用户密码
	public String getUserpassword() {
		return preference.getString("passwrod", null);
	}

	// 保存用户账号列表
	public void saveUserAccounts(Set<String> accounts) {
		preference.edit().putStringSet("accounts", accounts).commit();
	}

	// 获取用户账号列表（返回副本：直接改动getStringSet给出的集合再保存，不会写入文件）
	public Set<String> getUserAccounts() {
		Set<String> accounts = preference.getStringSet("accounts", null);
		// A never-saved key yields null rather than an empty set, so callers must null-check
		// before adding to the result.
		return accounts == null ? null : new HashSet<String>(accounts);
	}

	// 保存用户登录token
	public void saveUserToken(String Token) {
		preference.edit().putString("Token", Token).commit();
	}

	// 获取用户登录token
	public String getUserToken() {
		// Logout in the profile screen stores an empty string here, so afterwards this returns an
		// empty string rather than null.
		return preference.getString("Token", null);
	}

	// 保存用户Connect lat
	public void saveUserLat(String Lat) {
		preference.edit().putString("lat", Lat).commit();
	}

	// 获取用户connect lat
	public String getUserLat() {
		return preference.getString("lat", null);
	}

	// 保存用户Connect lng
	public void saveUserLng(String Lng) {
		preference.edit().putString("lng", Lng).commit();
	}

	// 获取用户connect lng
	public String getUserLng() {
		return preference.getString("lng", null);
	}

	// 保存用户详细地址
	public void saveUserLocation(String location) {
		preference.edit().putString("location", location).commit();
	}

	// 获取用户详细地址
	public String getUserLocation() {
		return preference.getString("location", null);
	}

	// 保存用户电话号码
	public void saveUserphone(String phone) {
		preference.edit().putString("phone", phone).commit();
	}

	// 获取用户电话号码
	public String getUserphone() {
		return preference.getString("phone", null);
	}

	// 是否开启位置服务
	public void saveWeiZhi(Boolean WeiZhi) {
		// The Boolean argument is unboxed for putBoolean, so null throws NullPointerException; the
		// same holds for every Boolean save method here.
		preference.edit().putBoolean("WeiZhi", WeiZhi).commit();
	}

	public Boolean getWeiZhi() {
		return preference.getBoolean("WeiZhi", false);
	}

	public void savePreservation(Boolean isPreservation) {
		preference.edit().putBoolean("isPreservation", isPreservation).commit();
	}

	public Boolean getPreservation() {
		return preference.getBoolean("isPreservation", false);
	}

	// 保存用户昵称
	public void saveUserNickName(String nickname) {
		preference.edit().putString("nickname", nickname).commit();
	}

	// 获取用户昵称
	public String getUserNickName() {
		return preference.getString("nickname", null);
	}

	// 保存用户性别
	public void saveUserSex(String sex) {
		preference.edit().putString("sex", sex).commit();
	}

	// 获取用户性别
	public String getUserSex() {
		return preference.getString("sex", null);
	}

	public void saveUserContent(String text) {
		preference.edit().putString("content", text).commit();
	}

	public String getUserContent() {
		return preference.getString("content", null);
	}

	// 保存用户反馈内容
	public void saveUserFeedback(String text) {
		preference.edit().putString("feedback", text).commit();
	}

	// 获取用户反馈内容
	public String getUserFeedback() {
		return preference.getString("feedback", null);
	}

	// 保存用户ID
	public void saveUsersId(String id) {
		preference.edit().putString("userid", id).commit();
	}

	// 获取用户ID
	public String getUsersId() {
		return preference.getString("userid", null);
	}

	// 保存用户KEY
	public void saveUsersKey(String key) {
		preference.edit().putString("userkey", key).commit();
	}

	// 获取用户KEY
	public String getUserskey() {
		return preference.getString("userkey", null);
	}

	public void saveUserJsName(String jsname) {
		preference.edit().putString("jsname", jsname).commit();
	}

	public String getUserJsName() {
		return preference.getString("jsname", null);
	}

	public String getUserJsId() {
		return preference.getString("jsid", null);
	}

	public void saveUserJsId(String jsid) {
		preference.edit().putString("jsid", jsid).commit();
	}

	// 保存是否记住密码
	public void saveRemeber(Boolean isCheck) {
		preference.edit().putBoolean("isCheck", isCheck).commit();
	}

	// 获取是否记住密码
	public Boolean getRemeber() {
		return preference.getBoolean("isCheck", false);
	}

	// 是否第一次进入系统
	public Boolean getComeIn() {
		// Reads the isFirst key, which stays false until saveComeIn stores true, so a fresh
		// install reports false.
		return preference.getBoolean("isFirst", false);
	}

	public void saveComeIn(Boolean isFirst) {
		preference.edit().putBoolean("isFirst", isFirst).commit();
	}

}
