/*
 * Shows MyJifenbaoModel records, one row each with time, amount, type and description. It can also
 * resize a ListView so that every row is shown at full height without inner scrolling.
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
import com.dorratec.zuigeili.json.model.MyJifenbaoModel;

import java.util.List;

public class MyAliAdapter extends BaseAdapter {
	Context context;
	List<MyJifenbaoModel> mlist;

	public MyAliAdapter(Context context, List<MyJifenbaoModel> listmy) {
		this.context = context;
		mlist = listmy;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public MyJifenbaoModel getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. All four text views are rewritten on every call, so
		// no value from a previous record is left behind.
		View v = convertView;
		if (null == convertView) {
			v = View.inflate(context, R.layout.item_mytotal, null);
		}

		MyJifenbaoModel mm = getItem(position);
		TextView time = (TextView) v.findViewById(R.id.mytotal_time);
		TextView number = (TextView) v.findViewById(R.id.mytotal_number);
		TextView type = (TextView) v.findViewById(R.id.mytotal_type_detail);
		TextView remark = (TextView) v.findViewById(R.id.mytotal_remark_detail);

		time.setText(mm.add_time);
		number.setText(mm.jifenbao);
		type.setText(mm.type);
		remark.setText(mm.desc);
		return v;
	}

	/**
	 * Measures each row of the list's current adapter with measure(0, 0), which is UNSPECIFIED in
	 * both directions, so each row takes its natural height. It then sets the ListView height to
	 * the sum plus one divider per gap; for example, three 100px rows and a 2px divider give 300 +
	 * 2 * 2 = 304. Call it after the adapter is attached, because it reads listView.getAdapter().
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
