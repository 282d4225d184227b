/*
 * Lists MyMoneyModel earnings entries with amount, time, type and description, colouring each
 * amount by its sign. It can also resize a ListView so that all rows fit.
 */
package com.dorratec.zuigeili.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.json.model.MyMoneyModel;

import java.util.List;

public class MyProfitAdapter extends BaseAdapter {
	Context context;
	List<MyMoneyModel> mList;

	public MyProfitAdapter(Context context, List<MyMoneyModel> list) {
		this.context = context;
		this.mList = list;
	}

	public int getCount() {
		return mList.size();
	}

	public MyMoneyModel getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (null == v) {
			v = View.inflate(context, R.layout.item_my_profit, null);
		}
		MyMoneyModel mm = getItem(position);
		TextView money = (TextView) v.findViewById(R.id.item_my_profit_money);
		TextView remarkdetail = (TextView) v.findViewById(R.id.item_my_profit_remark_detail);
		TextView time = (TextView) v.findViewById(R.id.item_my_profit_time);
		TextView typedetail = (TextView) v.findViewById(R.id.item_my_profit_type_detail);

		money.setText(mm.money);
		// Any amount containing a minus sign, such as "-5.00", is drawn green, and every other
		// amount orange, so mm.money must not be null. Both branches set a colour because recycled
		// rows keep the old one.
		if (mm.money.contains("-")) {
			money.setTextColor(context.getResources().getColor(
					R.color.text_color_caogreen));
		} else {
			money.setTextColor(context.getResources().getColor(
					R.color.text_color_orange));
		}
		time.setText(mm.add_time);
		typedetail.setText(mm.type);
		remarkdetail.setText(mm.desc);
		return v;
	}

	/**
	 * Sums the natural height of every row, measured with measure(0, 0) so that no size limit
	 * applies, then adds dividerHeight times (getCount() - 1). For example, four 80px rows and a
	 * 1px divider give 320 + 3 = 323. Each row is built with a null convertView, so every call
	 * inflates one view per item.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (this.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
}
