/*
 * Shows a static help screen: it inflates the FAQ layout, sets the title text and closes itself
 * when the back arrow is tapped, with no data loaded.
 */
package com.belrerix.KYDUser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerix.KYDUser.R;

/**
 * 常见问题（内容在faq.xml）
 */
public class CommonProblemActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_problem);
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("常见问题");
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish returns the user to whichever screen started this one.
				finish();
			}
		});
	}
}
