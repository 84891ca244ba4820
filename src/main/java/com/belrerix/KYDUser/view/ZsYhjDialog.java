/*
 * Builds the dialog from dialog_zsyhj through the inherited CustomDialog.Builder and stores its
 * input widgets in static fields, so other code reaches them through the class. Each create
 * overwrites those fields, so they always refer to the most recently built dialog.
 */
package com.belrerix.KYDUser.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerix.KYDUser.R;

/**
 * 赠送洗车券对话框
 */
public class ZsYhjDialog extends Dialog {

	// 手机号、验证码
	public static EditText sjh, yzm;
	// 赠送数量
	public static TextView sl;
	// 减少、增加
	public static ImageView j, z;
	// 获取验证码
	public static Button hqzym;

	public ZsYhjDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		/**
		 * @param tier 券面额：20、49、69
		 */
		public ZsYhjDialog create(String tier) {
			// tier is put into the title as given, so "49" makes the title read 赠送49元洗车券; no value
			// is checked.
			ZsYhjDialog dialog = new ZsYhjDialog(context);
			// All lookups below search the view that setUp returns, so every id must exist in
			// dialog_zsyhj.
			View layout = setUp(dialog, R.layout.dialog_zsyhj, R.id.bt_zs_qd,
					R.id.bt_zs_qx);
			((TextView) layout.findViewById(R.id.tv_zs_title)).setText("赠送"
					+ tier + "元洗车券");
			sjh = (EditText) layout.findViewById(R.id.et_zs_sjh);
			yzm = (EditText) layout.findViewById(R.id.et_zs_yzm);
			sl = (TextView) layout.findViewById(R.id.tv_zs_sl);
			j = (ImageView) layout.findViewById(R.id.iv_j);
			z = (ImageView) layout.findViewById(R.id.iv_z);
			hqzym = (Button) layout.findViewById(R.id.bt_hqyzm);
			// 文字为空时显示“取消”
			if ("".equals(negativeText)) {
				((Button) layout.findViewById(R.id.bt_zs_qx)).setText("取消");
			}
			return dialog;
		}
	}
}
