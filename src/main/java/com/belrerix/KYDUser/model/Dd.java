/*
 * Holds one order as Gson fills it from JSON: car, address, payment, status, washing photos and
 * times, prices, comment and technician data. Every field except comment is a String, so flags
 * such as is_pay and is_commented and times such as addtime keep the server's text and must be
 * parsed by the caller. There are no setters, so values come only from deserialization, and keys
 * missing from the JSON leave fields null.
 */
package com.belrerix.KYDUser.model;

/**
 * 订单
 */
public class Dd {
	private String oid;//订单号
	private String addtime;//下单时间
	private String car_model;//车型
	private String carcolor;//车颜色
	private String carpn;//车牌
	private String address;//地址
	private String cartype;//车辆类型
	private String message;//备注
	private String is_pay;//是否支付
	private String paycode;//支付方式
	private String status;//订单状态
	private String go_time;//出发时间
	private String start_xc_img;//洗车前照片
	private String end_xc_img;//洗车后照片
	private String start_xc_time;//开始洗车时间
	private String end_xc_time;//洗车完成时间
	/**
	 * price and amount are separate fields, so a view can show both the listed price and the
	 * amount actually paid.
	 */
	private String price;//价格
	private String amount;//实付金额
	private String is_commented;//是否评论
	private String comment_time;//评论时间
	private Comment comment;//评论
	private String jid;//技师ID
	private String phone;//手机号
	private String jishiPhone;//技师手机号

	public String getOid() {
		return oid;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getCar_model() {
		return car_model;
	}

	public String getCarcolor() {
		return carcolor;
	}

	public String getCarpn() {
		return carpn;
	}

	public String getAddress() {
		return address;
	}

	public String getCartype() {
		return cartype;
	}

	public String getMessage() {
		return message;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public String getPaycode() {
		return paycode;
	}

	public String getStatus() {
		return status;
	}

	public String getGo_time() {
		return go_time;
	}

	public String getStart_xc_img() {
		return start_xc_img;
	}

	public String getEnd_xc_img() {
		return end_xc_img;
	}

	public String getStart_xc_time() {
		return start_xc_time;
	}

	public String getEnd_xc_time() {
		return end_xc_time;
	}

	public String getPrice() {
		return price;
	}

	public String getAmount() {
		return amount;
	}

	public String getIs_commented() {
		return is_commented;
	}

	public String getComment_time() {
		return comment_time;
	}

	public Comment getComment() {
		return comment;
	}

	public String getJid() {
		return jid;
	}

	public String getPhone() {
		return phone;
	}

	public String getJishiPhone() {
		return jishiPhone;
	}
}
