/*
 * Binds package items to item_youhuijuan rows, showing each name and a price with the yuan sign in
 * front. Only text is set here; marking a row as selected is left to the screen that owns the
 * list.
 */
package com.belrerix.KYDUser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.model.YHJ;

import java.util.List;

/**
 * 洗车券套餐列表
 */
public class YouHuiJuanAdapter extends BaseAdapter {

	private List<YHJ> list;
	private Context context;

	public YouHuiJuanAdapter(List<YHJ> list, Context context) {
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
		if (convertView == null) {
			// Reused rows get both texts rewritten on every call. The price is shown exactly as
			// sent, so "20" becomes ￥20, with no rounding or formatting.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_youhuijuan, null);
		}
		// 套餐名称、价格；bt_c为选中标记，由页面切换选中状态
		((TextView) convertView.findViewById(R.id.tv_tc_name)).setText(list
				.get(position).getName());
		((TextView) convertView.findViewById(R.id.tv_tc_price)).setText("￥"
				+ list.get(position).getPrice());
		return convertView;
	}
}
