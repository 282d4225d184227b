/*
 * Shows a list of ProblemModel entries, writing each entry's name and info into a reused or newly
 * inflated item_problem row.
 */
package com.dorratec.zuigeili.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.json.model.ProblemModel;

import java.util.List;

public class ProblemAdapter extends BaseAdapter {
	Context context;
	List<ProblemModel> list;
	public ProblemAdapter(Context context, List<ProblemModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is exposed: getItem always returns null and getItemId always
		// returns 0, so click handlers must index the list themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View mView, ViewGroup viewGrop) {
		if(null==mView){
			mView = View.inflate(context, R.layout.item_problem, null);
		}
		
		TextView titleV = (TextView)mView.findViewById(R.id.item_problem_title);
		TextView infoV = (TextView)mView.findViewById(R.id.item_problem_info);
		titleV.setText(list.get(position).name);
		infoV.setText(list.get(position).info);
		return mView;
	}

}
