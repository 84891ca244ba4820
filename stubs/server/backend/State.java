// Stand-in backend's in-memory state: the shape of stubs/seed.json, loaded by StubServer with Gson and changed by its calls.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plain Gson-bound fields with no validation; Gson calls the no-arg constructor, so the User lists
 * start empty and stay empty when the seed omits them.
 */
public class State {
	public String baseUrl;// 图片、消息页的地址前缀
	public int seq;// 新编号（uid、oid、券号）从这里往上数
	public List<CarType> carTypes;
	public JsonObject servicePriceSystem;// 价格体系，原样下发
	public Map<String, String> couponTypes;// 券类型ID -> 面值
	public List<Pkg> packages;
	public List<User> users;
	public List<Order> orders;
	public List<Jishi> jishi;
	public JsonArray messageList;// 消息 {title, addtime, url}

	public static class CarType {
		public String id, name;
	}

	public static class User {
		public String uid, phone, password, nickname, head_img, tg, balance, jointime;
		public String inviter;// 邀请人 uid：一级、二级朋友由此而来
		public List<Car> cars = new ArrayList<Car>();
		public List<Coupon> coupons = new ArrayList<Coupon>();// 未使用
		public List<Coupon> usedCoupons = new ArrayList<Coupon>();// 已使用
		public List<Commission> commission = new ArrayList<Commission>();
		public List<String> proposals = new ArrayList<String>();// 投诉建议
	}

	public static class Car {
		public String carpn, isdefault, car_img, carmodel;
	}

	public static class Coupon {
		public String pn, typeid, amount;
	}

	public static class Commission {
		public String money, addtime;
		public String from;// 带来这笔佣金的朋友 uid，可为空
	}

	public static class Pkg {
		public String package_name, name, price;
		public Map<String, Integer> coupons;// 券类型ID -> 张数
	}

	public static class Jishi {
		public String jid, nickname, phone, address, lat, lng;
	}

	/** 订单：洗车（wash）、优惠券套餐（package）、充值（recharge）；status "-1" 为已取消 */
	public static class Order {
		public String oid, uid, type, addtime, car_model, carcolor, carpn, address, cartype, message;
		public String is_pay, paycode, status, go_time, start_xc_img, end_xc_img, start_xc_time, end_xc_time;
		public String price, amount, is_commented, comment_time, jid, phone, lng, lat, package_name, reason;
		public List<String> services;// 所选服务：wash_car、ordinary_wax、fine_wax
		public Comment comment;
	}

	public static class Comment {
		public String comment_content, attitude_star, clear_star, time_star, appearance_star, comment_time;
	}
}
