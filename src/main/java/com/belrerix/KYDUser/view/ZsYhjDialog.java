package com.belrerix.KYDUser.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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

	public static class Builder {
		private Context context;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener,
				negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(String text,
				DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text,
				DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * @param tier 券面额：20、49、69
		 */
		public ZsYhjDialog create(String tier) {
			final ZsYhjDialog dialog = new ZsYhjDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.dialog_zsyhj, null);
			dialog.setContentView(layout);
			((TextView) layout.findViewById(R.id.tv_zs_title)).setText("赠送"
					+ tier + "元洗车券");
			sjh = (EditText) layout.findViewById(R.id.et_zs_sjh);
			yzm = (EditText) layout.findViewById(R.id.et_zs_yzm);
			sl = (TextView) layout.findViewById(R.id.tv_zs_sl);
			j = (ImageView) layout.findViewById(R.id.iv_j);
			z = (ImageView) layout.findViewById(R.id.iv_z);
			hqzym = (Button) layout.findViewById(R.id.bt_hqyzm);
			Button positive = (Button) layout.findViewById(R.id.bt_zs_qd);
			positive.setText(positiveText);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					positiveListener.onClick(dialog,
							DialogInterface.BUTTON_POSITIVE);
				}
			});
			Button negative = (Button) layout.findViewById(R.id.bt_zs_qx);
			// 文字为空时显示“取消”
			negative.setText("".equals(negativeText) ? "取消" : negativeText);
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeListener.onClick(dialog,
							DialogInterface.BUTTON_NEGATIVE);
				}
			});
			return dialog;
		}
	}
}
