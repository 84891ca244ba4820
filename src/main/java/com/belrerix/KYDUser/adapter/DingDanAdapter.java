/*
 * Turns a list of Dd orders into rows showing the order id, formatted add time, amount, trimmed
 * address, a payment label and a status label. It wires three clickable parts of each row to one
 * listener. getView inflates item_dingdan on every call and keeps the current order in the shared
 * dd field while it fills the row. RowClickListener captures only the position and reads the list
 * again on click, then either opens DingDanXiangQingActivity with the oid extra or dials the
 * technician's phone.
 */
package com.belrerix.KYDUser.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerix.KYDUser.R;
import com.belrerix.KYDUser.activity.DingDanXiangQingActivity;
import com.belrerix.KYDUser.model.Dd;
import com.belrerix.KYDUser.util.GetTimeUtil;

import java.util.List;

public class DingDanAdapter extends BaseAdapter {

	private List<Dd> data;
	private Context context;
	/**
	 * Holds only the order bound by the latest getView call; later calls overwrite it, so the
	 * listener looks orders up by position instead.
	 */
	private Dd dd;

	public DingDanAdapter(List<Dd> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		dd = data.get(position);
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_dingdan, null);
		TextView tv_ddh = (TextView) view.findViewById(R.id.tv_ddh);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_zf = (TextView) view.findViewById(R.id.tv_zf);
		TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
		TextView tv_location = (TextView) view.findViewById(R.id.tv_location);
		TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
		ImageView iv_ywc = (ImageView) view.findViewById(R.id.iv_ywc);
		Button bt_ddxq = (Button) view.findViewById(R.id.bt_ddxq);
		Button bt_lxjs = (Button) view.findViewById(R.id.bt_lxjs);
		RelativeLayout rl_dd = (RelativeLayout) view.findViewById(R.id.rl_dd);
		tv_ddh.setText(dd.getOid());
		// addtime must be a numeric string, otherwise Integer.valueOf throws NumberFormatException
		// before GetTimeUtil.getTime is reached.
		tv_time.setText(GetTimeUtil.getTime(Integer.valueOf(dd.getAddtime())));
		// An is_pay of "0" gives both labels the unpaid text and skips the mapping. Any other
		// value maps statuses "5" to "50" and the pay code. A status or pay code not listed leaves
		// that label with the layout's text.
		if(dd.getIs_pay().equals("0")){
			tv_zf.setText("待支付");
			tv_status.setText("待支付");
		}else{
			
			if (dd.getStatus().equals("5")) {
				tv_status.setText("待分配技师");
				
			} else if (dd.getStatus().equals("10")) {
				tv_status.setText("待技师确认");
				
			} else if (dd.getStatus().equals("20")) {
				tv_status.setText("已确认待出发");
				
			} else if (dd.getStatus().equals("30")) {
				tv_status.setText("技师已出发");
				
			} else if (dd.getStatus().equals("40")) {
				tv_status.setText("开始洗车");
				
			} else if (dd.getStatus().equals("50")) {
				tv_status.setText("洗车完成");
				
			}
			if (dd.getPaycode().equals("weiPay")) {
				tv_zf.setText("微信支付已付");
				
			} else if (dd.getPaycode().equals("aliPay")) {
				tv_zf.setText("支付宝支付已付");
				
			} else if (dd.getPaycode().equals("balancePay")) {
				tv_zf.setText("余额支付已付");
				
			}else if (dd.getPaycode().equals("xcqpay")) {
				tv_zf.setText("洗车券支付已付");
				
			}
			// cashPay is checked after the chain and gets the unpaid-cash text; it is replaced
			// below when the status is "60".
			if (dd.getPaycode().equals("cashPay")) {
				tv_zf.setText("洗完付现未付");
			}
		}
		tv_money.setText(dd.getAmount());
		tv_location.setText(dd.getAddress().trim());
		
		// Status "60" runs after the mapping above and overrides it whatever is_pay holds. For
		// example, is_pay "1", status "60" and pay code cashPay end with the completed status in
		// gray and the paid-cash text.
		if(dd.getStatus().equals("60")){
			iv_ywc.setVisibility(View.VISIBLE);
			tv_status.setText("交易完成");
			tv_status.setTextColor(context.getResources().getColor(R.color.textqgray));
			if (dd.getPaycode().equals("cashPay")) {
				tv_zf.setText("洗完付现已付");
			}
		}else{
			iv_ywc.setVisibility(View.GONE);
		}

		RowClickListener tcl = new RowClickListener(position);
		// Statuses "5" and "10" get the gray button background, matching the check in onClick that
		// ignores calls in those states.
		if(dd.getStatus().equals("5")){
			bt_lxjs.setBackground(context.getResources().getDrawable(R.drawable.btgray));
		}else if (dd.getStatus().equals("10")) {
			bt_lxjs.setBackground(context.getResources().getDrawable(R.drawable.btgray));
		}
		bt_lxjs.setOnClickListener(tcl);
		bt_ddxq.setOnClickListener(tcl);
		rl_dd.setOnClickListener(tcl);
		return view;
	}

	private final class RowClickListener implements View.OnClickListener {
		private int position;

		public RowClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The row body and the details button both open the detail screen for the same oid.
			switch (v.getId()) {
			case R.id.rl_dd:
				context.startActivity(new Intent(context, DingDanXiangQingActivity.class).putExtra("oid", data.get(position).getOid()));
				break;
			case R.id.bt_ddxq:
				context.startActivity(new Intent(context, DingDanXiangQingActivity.class).putExtra("oid", data.get(position).getOid()));
				break;
			case R.id.bt_lxjs:
				// the technician can only be called once one has been assigned and has confirmed
				if (!data.get(position).getStatus().equals("5")&&!data.get(position).getStatus().equals("10")) {
					Intent intent = new Intent();  
			        intent.setAction(Intent.ACTION_CALL);  
			        // ACTION_CALL dials at once, which on Android needs the CALL_PHONE permission.
			        Uri uri = Uri.parse("tel://"+data.get(position).getJishiPhone());  
			        intent.setData(uri);  
			        context.startActivity(intent); 
				}
				break;
			default:
				break;
			}

		}

	}
}
