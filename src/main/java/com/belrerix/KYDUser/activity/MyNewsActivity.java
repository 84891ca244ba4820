/*
 * Lists server messages and opens a tapped one in NewsActivity by its url. init wires the back
 * button and the list, then starts the message request. A successful response replaces the list
 * adapter with a new MyNewsAdapter over the returned messages.
 */
package com.belrerix.KYDUser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.adapter.MyNewsAdapter;
import com.belrerix.KYDUser.model.MyNews;
import com.belrerix.KYDUser.model.News;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyNewsActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	private ListView myNews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_news);
		init();
	}

	private void init() {
		context = this;
		ImageView title_back = (ImageView) findViewById(R.id.title_back);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("我的消息");
		title_back.setOnClickListener(this);
		myNews = (ListView) findViewById(R.id.lv_mynews);
		getMyNews();
		myNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Skips position -1, which AdapterView uses to mean no valid position.
				if (position==-1) {
					return;
				}
				ListView listView = (ListView) parent;
				// The cast relies on the adapter returning News objects for its items.
				News news = (News) listView.getItemAtPosition(position);
				if (listView != null && news != null) {
					startActivity(new Intent(context,NewsActivity.class).putExtra("url", news.getUrl()));
				}
			}
			
		});
	}

	private void getMyNews() {
		// No token or other parameter is sent with this request.
		AjaxParams parms = new AjaxParams();

		FinalHttp fh = new FinalHttp();
		showProgressDialog("get", "", true);
		fh.post("https://service.example/?m=v1&c=Public&a=messages", parms,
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
						MyNews bean = gson.fromJson(t.toString(), MyNews.class);
						// Each success builds a new adapter, so earlier list contents are
						// replaced, not appended to.
						if (bean.getCode() == 200) {
							List<News> mylist=bean.getMessageList();
							MyNewsAdapter myNewsAdapter=new MyNewsAdapter(mylist,context);
							myNews.setAdapter(myNewsAdapter);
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
		}
	}
}
