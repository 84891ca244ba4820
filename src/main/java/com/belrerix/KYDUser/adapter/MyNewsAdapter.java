/*
 * Binds a list of News items to item_mynews rows, showing each title and its add time formatted by
 * GetTimeUtil. The list is stored as passed, so the owner's later changes show up after
 * notifyDataSetChanged.
 */
package com.belrerix.KYDUser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.model.News;
import com.belrerix.KYDUser.util.GetTimeUtil;

import java.util.List;

/**
 * 我的消息列表
 */
public class MyNewsAdapter extends BaseAdapter {

	private List<News> list;
	private Context context;

	public MyNewsAdapter(List<News> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A convertView handed back by the list is reused, and both text fields are rewritten, so
		// no old text is left.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mynews, null);
		}
		// addtime must be a decimal string of unix seconds, or Integer.valueOf throws
		// NumberFormatException; for example, "60" is formatted as one minute after the epoch in
		// local time.
		News news = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_news_title)).setText(news
				.getTitle());
		((TextView) convertView.findViewById(R.id.tv_news_time))
				.setText(GetTimeUtil.getTime(Integer.valueOf(news.getAddtime())));
		return convertView;
	}
}
