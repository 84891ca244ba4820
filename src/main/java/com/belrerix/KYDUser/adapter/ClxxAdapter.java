/*
 * Supplies rows for a list of UC car records plus one trailing "add" cell that shows the tj
 * drawable, with its labels and button hidden. Each getView call inflates item_clxx afresh. For a
 * car it loads the image through the shared ImageLoader and sets the default label and the model.
 * The adapter reads the list it was given on every call, so changes to that list appear once the
 * view is refreshed.
 */
package com.belrerix.KYDUser.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.model.UC;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ClxxAdapter extends BaseAdapter {

	private List<UC> cars;
	private Context context;

	public ClxxAdapter(Context context, List<UC> cars) {
		this.context = context;
		this.cars = cars;
	}

	/**
	 * The count is always cars.size() + 1. With 3 cars it is 4, with none it is 1, so the last
	 * position is always the add cell.
	 */
	@Override
	public int getCount() {
		// one extra cell for the "add car" entry
		if (cars.size() > 0) {
			return cars.size() + 1;
		} else {
			return 1;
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
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_clxx, null);
		
		Button bt_xg = (Button) view.findViewById(R.id.bt_xg);
		TextView tv_lx = (TextView) view.findViewById(R.id.tv_lx);
		TextView tv_mr = (TextView) view.findViewById(R.id.tv_mr);
		ImageView iv_bj = (ImageView) view.findViewById(R.id.iv_bj);
		if (cars.size() > 0) {
			// The position equal to the list size is the trailing cell. With 3 cars that is
			// position 3, while positions 0 to 2 index the list.
			if(position==cars.size()){
				iv_bj.setBackground(context.getResources().getDrawable(
						R.drawable.tj));
				tv_mr.setVisibility(View.GONE);
				tv_lx.setVisibility(View.GONE);
				bt_xg.setVisibility(View.GONE);
			}else{
				//设置车背景图
				if(cars.get(position).getCar_img()!=null&&cars.get(position).getCar_img().length()>0){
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
					ImageLoader.getInstance().displayImage(cars.get(position).getCar_img(), iv_bj, options);
				}
				//设置默认车图标
				if(cars.get(position).getIsdefault().equals("1")){
					tv_mr.setText("默认");
				}else{
					tv_mr.setText("");
				}
				tv_lx.setText(cars.get(position).getCarmodel());
			}
		}else{
			iv_bj.setBackground(context.getResources().getDrawable(
					R.drawable.tj));
			tv_mr.setVisibility(View.GONE);
			tv_lx.setVisibility(View.GONE);
			bt_xg.setVisibility(View.GONE);
		}
		return view;
	}

}
