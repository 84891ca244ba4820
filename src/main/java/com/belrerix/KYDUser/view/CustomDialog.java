/*
 * Builds a title-less dialog from dialog_custom with two buttons whose clicks go straight to
 * listeners supplied by the caller, so the dialog never dismisses itself. create also stores the
 * reason input, its row and the prompt text in static fields, so callers can show, hide or read
 * them. showKeyboard focuses that input from any thread. Because the fields are static, they
 * always refer to the views of the most recently created dialog.
 */
package com.belrerix.KYDUser.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerix.KYDUser.R;

/**
 * 提示/取消原因对话框
 */
public class CustomDialog extends Dialog {

	// 取消原因输入框及其所在行、提示文字
	public static EditText etQxyy;
	public static RelativeLayout rlYy;
	public static TextView tvQx;

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		protected Context context;
		protected String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener,
				negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Both setters must be called before create, since setUp reads the texts and each click
		 * calls its stored listener.
		 */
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

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			// setUp is protected and takes the layout and button ids, so a subclass can reuse it
			// with another layout.
			View layout = setUp(dialog, R.layout.dialog_custom,
					R.id.bt_dialog_qd, R.id.bt_dialog_qx);
			etQxyy = (EditText) layout.findViewById(R.id.et_qxyy);
			rlYy = (RelativeLayout) layout.findViewById(R.id.rl_yy);
			tvQx = (TextView) layout.findViewById(R.id.tv_qx);
			return dialog;
		}

		// 无标题对话框：装入布局，两个按钮交给调用方的监听（由调用方关闭对话框）
		protected View setUp(final Dialog dialog, int layoutId, int positiveId,
				int negativeId) {
			// requestWindowFeature must run before setContentView, or Android throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(layoutId, null);
			dialog.setContentView(layout);
			Button positive = (Button) layout.findViewById(positiveId);
			positive.setText(positiveText);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog itself is passed, so the listener can dismiss it.
					positiveListener.onClick(dialog,
							DialogInterface.BUTTON_POSITIVE);
				}
			});
			Button negative = (Button) layout.findViewById(negativeId);
			negative.setText(negativeText);
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeListener.onClick(dialog,
							DialogInterface.BUTTON_NEGATIVE);
				}
			});
			return layout;
		}

		// 弹出软键盘（也会在Timer线程中调用，所以转到主线程执行）
		public void showKeyboard() {
			// Posting to the main looper makes this safe to call from a timer thread. etQxyy is
			// the static field set by the last create, so create must have run first.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					etQxyy.requestFocus();
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(etQxyy, InputMethodManager.SHOW_IMPLICIT);
				}
			});
		}
	}
}
