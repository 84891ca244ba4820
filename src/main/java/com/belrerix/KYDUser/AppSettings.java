/*
 * Central list of server endpoints and local storage paths. Every API URL is Host followed by a
 * query string whose m, c and a parameters pick the server module, controller and action; the
 * screens post form parameters to these URLs. The storage paths are computed once, when the class
 * is first loaded, from the external storage directory.
 */
package com.belrerix.KYDUser;

import android.os.Environment;

import java.io.File;

/**
 * Holds only static values and is never instantiated. Changing Host changes every endpoint at
 * once, because each URL is built by concatenating onto it.
 */
public class AppSettings {

	/**
	 * 服务器地址
	 */
	public static final String Host = "https://app.carservice.example/";

	/**
	 * API
	 */
	public static final String Api_UserCoupon = Host + "?m=v1&c=Order&a=getUserCoupon"; // 获取用户优惠券
	/**
	 * Everything from here down is a static final concatenation, so each URL keeps whatever Host
	 * held when the class initialised.
	 */
	public static final String Api_GetJishiPosition = Host + "?m=v1&c=Member&a=getJishiPosition"; // 获得技师的位置
	public static final String Api_ResetPassword=Host + "?m=v1&c=Public&a=resetPassword"; // 重置密码
	public static final String Api_ModifyPassword=Host + "?m=v1&c=Member&a=modifyPassword"; // 修改密码
	public static final String Api_SERVER=Host + "?m=v1&c=Order&a=service"; // 客服
	/**
	 * DingDanActivity.Userye posts only the user token here and reads the deposit field of the
	 * reply as the account balance.
	 */
	public static final String Api_GetUserDeposit = Host + "?m=v1&c=Member&a=getUserDeposit";
	public static final String Api_Friends = Host+"?m=v1&c=Member&a=friends"; // 好友
	/**
	 * This is the only endpoint that uses m=pay instead of m=v1. DingDanActivity.qrzf posts token,
	 * oid and act (balancePay, aliPay, weiPay or cashPay) here.
	 */
	public static final String Api_OrderDopay = Host + "?m=pay&c=Pay&a=dopay";  // 支付
	public static final String Api_Proposal = Host + "?m=v1&c=Member&a=proposal";	//反馈意见
	public static final String Api_CommissionInfo = Host + "?m=v1&c=Member&a=commissionInfo"; // 佣金
	public static final String Api_Messages = Host + "?m=v1&c=Public&a=messages"; // 通知
	public static final String Api_ModifyCarInfo= Host + "?m=v1&c=Member&a=modifyCarInfo";  // 修改车辆信息
	public static final String Api_Give = Host + "?m=v1&c=Coupons&a=give";  // 发放优惠券
	public static final String Api_GetCouponPackage = Host + "?m=v1&c=Coupons&a=getCouponPackage";
	public static final String Api_GetCouponsUsed=Host + "?m=v1&c=Member&a=getCouponsUsed";
	public static final String Api_GetCarsInfo = Host + "?m=v1&c=Member&a=getCarsInfo";
	public static final String Api_DelOneCar = Host + "?m=v1&c=Member&a=delOneCar";
	public static final String Api_GetUserInfo = Host + "?m=v1&c=Member&a=getUserInfo";
	public static final String Api_UpdateUserInfo = Host + "?m=v1&c=Member&a=updateUserInfo";
	public static final String Api_PriceSystem = Host + "?m=v1&c=Public&a=priceSystem";
	public static final String Api_GetOrders = Host + "?m=v1&c=Order&a=getOrders";
	public static final String Api_OrderInfo = Host + "?m=v1&c=Order&a=getOrderInfo";
	/**
	 * Order creation and payment are separate calls, so an order id is needed before
	 * Api_OrderDopay can be used.
	 */
	public static final String Api_OrderCreate = Host + "?m=v1&c=Order&a=create";
	public static final String Api_DelOrders = Host + "?m=v1&c=Order&a=cancelOrder";  // 取消订单
	public static final String Api_Evaluate = Host + "?m=v1&c=Order&a=evaluate";
	public static final String Api_UploadImg = Host + "?m=v1&c=Public&a=uploadImg";
	public static final String Api_AddNewCar = Host + "?m=v1&c=Member&a=addNewCar";  // 添加车辆信息
	public static final String Api_CarTypes = Host + "?m=v1&c=Public&a=carTypes";
	public static final String Api_Login = Host + "?m=v1&c=user&a=login";
	public static final String Api_BuyCoupon = Host + "?m=v1&c=Coupons&a=buyCoupon";  // 购买优惠券
    public static final String Api_KXJS = Host + "?m=v1&c=Index&a=getJishi"; // 空闲技师
	/**
	 * The recharge order is a separate server action from the dopay order payment above.
	 */
	public static final String Api_CreateRechargeOrder = Host + "?m=v1&c=Recharge&a=createRechargeOrder";

	/**
	 * The SMS action uses a lowercase controller name (c=public), while most other entries use
	 * c=Public.
	 */
	public static final String Api_YZM = Host + "?m=v1&c=public&a=sms"; // 验证码
	/**
	 * The action called here is register, even though the trailing comment describes it as a
	 * login.
	 */
	public static final String Api_YZMLogin = Host + "?m=v1&c=user&a=register"; // 验证码登录


	/**
	 * 应用文件目录
	 */
	public static final String AppPath = Environment
			.getExternalStorageDirectory() + File.separator + "KuaiYiChe" + File.separator;

	/**
	 * 异常日志目录
	 */
	public static final String CrashLogPath = AppSettings.AppPath + "crashlog"
			+ File.separator;

	/**
	 * 用户头像目录
	 */
	public static final String UserFacePath = AppSettings.AppPath
			+ "UserFace" + File.separator;
}
