/*
 * Renders item_pyq rows in one of three modes chosen by the content string passed to the
 * constructor. "yj" and "ej" read a list of Friend records, and "money" reads a list of
 * FanYongMingXi records. The constructor used decides which list is set, and getCount counts the
 * Friend list when present, otherwise the other one. content must match the list supplied, since
 * each branch reads only its own list. Each getView inflates a fresh row, fills name, phone, time
 * and avatar, and returns it.
 */
package com.belrerix.KYDUser.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.model.FanYongMingXi;
import com.belrerix.KYDUser.model.Friend;
import com.belrerix.KYDUser.util.GetTimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FriendCircleAdapter extends BaseAdapter {
	private Context context;
	private String content;
	/**
	 * Set only by the three-argument constructor; it is null after the four-argument one, which
	 * makes getCount fall back to data.
	 */
	private List<Friend> list;
	private List<FanYongMingXi> data;

	public FriendCircleAdapter(Context context, String content,
			List<Friend> list) {
		this.context = context;
		this.content = content;
		this.list = list;
	}

	public FriendCircleAdapter(Context context, String content,
			List<FanYongMingXi> data,Boolean ishsow) {
		this.context = context;
		this.content = content;
		this.data = data;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		} else {
			return data.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_pyq,
				null);

		TextView tv_phonenumber = (TextView) view
				.findViewById(R.id.tv_phonenumber);
		TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
		TextView tv_lx = (TextView) view.findViewById(R.id.tv_lx);
		TextView tv_rmb = (TextView) view.findViewById(R.id.tv_rmb);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		// A content value other than the three handled here leaves the row as inflated.
		if (content.equals("yj")) {
			// jointime must parse as an int, or Integer.valueOf throws NumberFormatException.
			tv_time.setText(GetTimeUtil.getTime(Integer.valueOf(list
					.get(position).getJointime())));

			// A null or empty nickname falls back to the placeholder name; each branch applies the
			// same rule.
			if (list.get(position).getNickname() != null
					&& list.get(position).getNickname().length() > 0) {
				tv_name.setText(list.get(position).getNickname());
			} else {
				tv_name.setText("匿名");
			}
			tv_phonenumber.setText(list.get(position).getPhone());
			// Friend rows hide the amount and currency views and show a registration-time label
			// next to the time.
			tv_money.setVisibility(View.GONE);
			tv_rmb.setVisibility(View.GONE);
			tv_lx.setText("注册时间");
			if (list.get(position).getHead_img() != null
					&& list.get(position).getHead_img().length() > 0) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				/* 设置图片Uri为空或是错误的时候显示的图片 */
				.showImageOnFail(R.drawable.badloadimage)
				/* 设置图片加载或解码过程中发生错误显示的图片 */
				.cacheInMemory(true)
				/* 设置下载的图片是否缓存在内存中 */
				.cacheOnDisk(true)
				/* 设置下载的图片是否缓存在SD卡中 */
				.bitmapConfig(Bitmap.Config.RGB_565).build();
				ImageLoader.getInstance().displayImage(
						list.get(position).getHead_img(), iv_icon, options);
			}
		} else if (content.equals("ej")) {
			if (list.get(position).getNickname() != null
					&& list.get(position).getNickname().length() > 0) {
				tv_name.setText(list.get(position).getNickname());
			} else {
				tv_name.setText("匿名");
			}
			tv_time.setText(GetTimeUtil.getTime(Integer.valueOf(list
					.get(position).getJointime())));
			tv_phonenumber.setText(list.get(position).getPhone());
			tv_money.setVisibility(View.GONE);
			tv_rmb.setVisibility(View.GONE);
			tv_lx.setText("注册时间");
			if (list.get(position).getHead_img() != null
					&& list.get(position).getHead_img().length() > 0) {
				// Unlike the "yj" branch, this call passes no options, so the loader's default
				// display options apply.
				ImageLoader.getInstance().displayImage(list.get(position).getHead_img(), iv_icon);
			}
		} else if (content.equals("money")) {
			// Money rows show the amount and currency, and take the person's details from
			// getUserInfo.
			tv_money.setVisibility(View.VISIBLE);
			tv_rmb.setVisibility(View.VISIBLE);
			tv_money.setText(data.get(position).getMoney());
			tv_time.setText(GetTimeUtil.getTime(Integer.valueOf(data
					.get(position).getAddtime())));
			// With no user info, only amount and time are filled, and name, phone and avatar keep
			// the layout's defaults.
			if(data.get(position).getUserInfo()!=null){
				tv_phonenumber.setText(data.get(position).getUserInfo().getPhone());
				if(data.get(position).getUserInfo().getNickname()!=null&&data.get(position).getUserInfo().getNickname().length()>0){
					tv_name.setText(data.get(position).getUserInfo().getNickname());
				}else{
					tv_name.setText("匿名");
				}
				if(data.get(position).getUserInfo().getHead_img()!=null&&data.get(position).getUserInfo().getHead_img().length()>0){
					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_launcher)
					/* 设置图片Uri为空或是错误的时候显示的图片 */
					.showImageOnFail(R.drawable.badloadimage)
					/* 设置图片加载或解码过程中发生错误显示的图片 */
					.cacheInMemory(true)
					/* 设置下载的图片是否缓存在内存中 */
					.cacheOnDisk(true)
					/* 设置下载的图片是否缓存在SD卡中 */
					.bitmapConfig(Bitmap.Config.RGB_565).build();
					ImageLoader.getInstance().displayImage(
							data.get(position).getUserInfo().getHead_img(), iv_icon, options);
				}
			}
		}
		return view;
	}
}
