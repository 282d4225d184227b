/*
 * Binds MallModel entries into grid or list cells, each showing a logo and a label built from
 * "最高返" plus show_commission_rate. The logo and the label share a height derived from the width. A
 * placeholder image is shown when there is no logo address.
 */
package com.dorratec.zuigeili.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.app.MyApplication;
import com.dorratec.zuigeili.json.model.MallModel;
import com.dorratec.zuigeili.util.ImageUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.List;

public class MallAdapter extends BaseAdapter{
	Context context;
	/**
	 * Public, so callers can replace or change entries; they then need to notify the adapter
	 * before the view reflects the change.
	 */
	public List<MallModel> mList;
	public MallAdapter(Context context,List<MallModel> mList) {
		super();
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MallModel getItem(int position) {
		// Returns the model directly, and getView reads each cell's data through this method.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_mall, null);	
		}	
		MallModel mall = getItem(position);
		ImageView mallImg = (ImageView) convertView.findViewById(R.id.item_mall_img);
		TextView mallTitle = (TextView) convertView.findViewById(R.id.item_mall_title);
		mallTitle.setText("最高返"+mall.show_commission_rate);
		ViewGroup.LayoutParams params = mallImg.getLayoutParams();
		// The logo and the label both get one sixth of the width minus 30 dp; for example, a width
		// of 720 with dip2px returning 60 gives (720 - 60) / 6 = 110.
		params.height = (UserInfoUtil.getWidth()-ImageUtil.dip2px(context, 30))/6;
		mallImg.setLayoutParams(params);
		ViewGroup.LayoutParams params2 = mallTitle.getLayoutParams();
		params2.height = (UserInfoUtil.getWidth()-ImageUtil.dip2px(context, 30))/6;
		mallTitle.setLayoutParams(params2);
		// A null or empty slogo shows the placeholder, which also replaces any logo left in a
		// recycled cell.
		if(mall.slogo!=null&&!mall.slogo.equals("")){
			ImageLoader.getInstance().displayImage(mall.slogo, mallImg, MyApplication.options);
		} else {
			mallImg.setImageResource(R.drawable.img_image_load_bg);
		}
		
		return convertView;
	}
}
