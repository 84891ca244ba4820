/*
 * Shows the user's distribution page. It displays a promotion QR image passed in by the caller,
 * along with level-one and level-two downline counts and commission fetched from the server.
 * Buttons share the image link to a WeChat chat, WeChat moments or QQ. The tg extra feeds the
 * image view, both share paths and the full-screen viewer. QQ share results return through
 * onActivityResult into ShareListener.
 */
package com.belrerix.KYDUser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrerix.KYDUser.Constants;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.model.pyq;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyFxActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private TextView yjn, ejn, money;
	private IWXAPI api;
	/**
	 * Image URL from the tg intent extra. It may be null, in which case no image is loaded.
	 */
	private String tg;
	private Tencent mTencent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fx);
		// Created before init so that the share buttons always find api and mTencent set.
		api = WXAPIFactory.createWXAPI(MyFxActivity.this, Constants.APP_ID, false);// 注册微信
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());//注册QQ
		init();
	}

	private void init() {
		context = this;
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的分销");
		title_back.setOnClickListener(this);
		ImageView friendcircle = (ImageView) findViewById(R.id.iv_friendcircle);
		ImageView qq = (ImageView) findViewById(R.id.iv_qq);
		ImageView weixing = (ImageView) findViewById(R.id.iv_weixing);
		friendcircle.setOnClickListener(this);
		qq.setOnClickListener(this);
		weixing.setOnClickListener(this);
		ImageView iv_tg = (ImageView) findViewById(R.id.iv_tg);
		iv_tg.setOnClickListener(this);
		tg = getIntent().getStringExtra("tg");
		if (tg != null) {
			// Empty or failed URIs fall back to local drawables. Images are cached in memory and
			// on disk and decoded as RGB_565, which takes two bytes per pixel instead of the four
			// of ARGB_8888.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher) // 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.badloadimage) // 设置图片加载/解码过程中错误时候显示的图片
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过得DisplayImageOption对象
			ImageLoader.getInstance().displayImage(tg, iv_tg, options);
		}
		yjn = (TextView) findViewById(R.id.tv_yjn);
		ejn = (TextView) findViewById(R.id.tv_ejn);
		money = (TextView) findViewById(R.id.tv_money);
		RelativeLayout rl_yj = (RelativeLayout) findViewById(R.id.rl_yj);
		RelativeLayout rl_ej = (RelativeLayout) findViewById(R.id.rl_ej);
		RelativeLayout rl_money = (RelativeLayout) findViewById(R.id.rl_money);
		rl_yj.setOnClickListener(this);
		rl_ej.setOnClickListener(this);
		rl_money.setOnClickListener(this);
		// The request starts as soon as the views exist; the text views are filled only when the
		// response arrives.
		mypyq();
	}

	private void mypyq() {
		AjaxParams parms = new AjaxParams();
		parms.put("token", SharedPreferenceDb.getInstance(context).getUserToken());

		FinalHttp fh = new FinalHttp();// 分销好友接口
		showProgressDialog("get", "", true);
		fh.post("https://service.example/?m=v1&c=Member&a=friends", parms,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showShortToast("服务器连接失败。。");
						hideProgressDialog();
					}

					@Override
					public void onSuccess(Object t) {
						Gson gson = new Gson();
						pyq bean = gson.fromJson(t.toString(), pyq.class);
						if (bean.getCode() == 200) {
							// When the response has no downLine, the counts keep their layout
							// defaults.
							if (bean.getDownLine() != null) {
								yjn.setText(bean.getDownLine().getLevelOneCount());
								ejn.setText(bean.getDownLine().getLevelTwoCount());
								money.setText(bean.getDownLine().getCommission());
							}
						} else {
							showShortToast(bean.getMsg());
						}
						hideProgressDialog();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.iv_tg://二维码
			// Opens the QR image full screen, passing the same URL under the key url.
			startActivity(new Intent(context, BugImageActivity.class).putExtra("url", tg));
			break;
		case R.id.iv_friendcircle:
			wechatShare(1);
			break;
		case R.id.iv_qq:
			final ShareListener myListener = new ShareListener();
			Bundle params = new Bundle();
			// Type 1 is the QQ SDK's default share type. The same URL serves as both the link
			// target and the preview image.
			params.putInt("req_type", 1);
			params.putString("title", "二维码");
			params.putString("summary",  "二维码");
			params.putString("targetUrl", tg);
			params.putString("imageUrl", tg);
			mTencent.shareToQQ(MyFxActivity.this, params, myListener);
			break;
		case R.id.iv_weixing:
			wechatShare(0);
			break;
		case R.id.rl_yj:
			// All three rows open the same list screen; the lx value tells it which list to show.
			startActivity(new Intent(context,FriendCircleActivity.class).putExtra("lx", "yj"));
			break;
		case R.id.rl_ej:
			startActivity(new Intent(context,FriendCircleActivity.class).putExtra("lx", "ej"));
			break;
		case R.id.rl_money:
			startActivity(new Intent(context,FriendCircleActivity.class).putExtra("lx", "money"));
			break;
		}
	}

	/**
	 * Sends tg as a web page link. flag goes straight into req.scene: the WeChat icon passes 0 and
	 * the moments icon passes 1, which match the SDK's session and timeline scenes.
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = tg;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我的二维码";
		msg.description = getResources().getString(R.string.app_name);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id that ties a response to
		// this request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag;
		api.sendReq(req);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the result to the Tencent SDK, which delivers it to the ShareListener given to
		// shareToQQ.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Turns the three QQ share outcomes into short toasts and ignores the result objects.
	 */
	private class ShareListener implements IUiListener {

		@Override
		public void onCancel() {
			showShortToast("分享取消");
		}

		@Override
		public void onComplete(Object arg0) {
			showShortToast("分享成功");
		}

		@Override
		public void onError(UiError arg0) {
			showShortToast("分享出错");
		}
	}
}
