/*
 * Shows one message page: it sets the title and back arrow, then loads the caller's url extra into
 * a WebView.
 */
package com.belrerix.KYDUser.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerix.KYDUser.R;

/**
 * 消息详情
 */
public class NewsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("消息详情");
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView wv = (WebView) findViewById(R.id.wv_news);
		// 在本页面内打开链接
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(getIntent().getStringExtra("url"));
	}
}
