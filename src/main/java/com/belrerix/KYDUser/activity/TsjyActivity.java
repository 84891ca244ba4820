/*
 * Complaint and suggestion screen: the submit button rejects empty text, then posts the trimmed
 * text with the user token. A toast reports the server's answer. The text stays in the field and
 * the screen stays open afterward.
 */
package com.belrerix.KYDUser.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.db.SharedPreferenceDb;
import com.belrerix.KYDUser.model.Total;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class TsjyActivity extends BaseActivity implements View.OnClickListener {

	private EditText yj;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tsjy);
		init();
	}

	private void init() {
		context = this;
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("投诉建议");
		title_back.setOnClickListener(this);
		yj = (EditText) findViewById(R.id.et_yj);
		Button tj = (Button) findViewById(R.id.bt_tj);
		tj.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bt_tj:
			// Whitespace-only input counts as empty.
			if (TextUtils.isEmpty(yj.getText().toString().trim())) {
				showShortToast("意见不能为空");
			} else {
				tsyj();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the same trimmed text that onClick checked; the progress dialog opened before the post
	 * is hidden in both the failure and the success callback.
	 */
	private void tsyj() {
		AjaxParams parms = new AjaxParams();
		parms.put("token",
				SharedPreferenceDb.getInstance(context).getUserToken());
		parms.put("content", yj.getText().toString().trim());
		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post("https://app.recharge-service.example/?m=v1&c=Member&a=proposal", parms,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showShortToast("服务器连接失败。。");
						hideProgressDialog();
					}

					@Override
					public void onSuccess(Object t) {
						Gson gson = new Gson();
						Total fromJson = gson.fromJson(t.toString(),
								Total.class);
						// Only code 200 counts as success; any other code shows the server's own
						// message instead.
						if (fromJson.getCode() == 200) {
							showShortToast("投诉成功");
						} else {
							showShortToast(fromJson.getMsg());
						}
						hideProgressDialog();
					}
				});
	}
}
