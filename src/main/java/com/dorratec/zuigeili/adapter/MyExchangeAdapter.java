/*
 * Fills one row per MyExchangeModel exchange record with its time, type, payment, gift name and
 * status, reusing recycled rows when the list offers one.
 */
package com.dorratec.zuigeili.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.json.model.MyExchangeModel;

import java.util.List;

public class MyExchangeAdapter extends BaseAdapter {
	private List<MyExchangeModel> mlist;
	private Context context;

	public MyExchangeAdapter(Context context, List<MyExchangeModel> list) {
		this.context = context;
		this.mlist = list;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public MyExchangeModel getItem(int position) {
		return mlist.get(position);
	}

	/**
	 * Ids are just positions, so they do not stay attached to a record if the list is reordered or
	 * rows are inserted.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every text view is overwritten on each call, so a recycled row never shows the previous
		// record's values.
		View v = convertView;
		if (null == v) {
			v = View.inflate(context, R.layout.item_exchange_waitehandle, null);
		}
		MyExchangeModel mm = getItem(position);
		TextView time = (TextView) v.findViewById(R.id.tv_convertrecord_converttime);
		TextView type = (TextView) v.findViewById(R.id.tv_convertrecord_type);
		TextView money = (TextView) v.findViewById(R.id.tv_convertrecord_money);
		TextView gift = (TextView) v.findViewById(R.id.tv_convertrecord_gift);
		TextView states = (TextView) v.findViewById(R.id.tv_convertrecord_states);

		time.setText(mm.add_time);
		type.setText(mm.type);
		money.setText(mm.pay);
		gift.setText(mm.gift_name);
		states.setText(mm.status);
		return v;
	}
}
