/*
 * Shows MyOrderModel records. Each row is labelled as a store entry, or, when a product name is
 * present, as a product entry with its order number and a status colour.
 */
package com.dorratec.zuigeili.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.json.model.MyOrderModel;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
    private List<MyOrderModel> mlist;
    private Context context;

    public MyOrderAdapter(Context context, List<MyOrderModel> list) {
        this.context = context;
        mlist = list;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public MyOrderModel getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (null == v) {
            v = View.inflate(context, R.layout.item_myorder, null);
        }
        MyOrderModel model = getItem(position);
        TextView tvStoreName = (TextView) v.findViewById(R.id.tv_store_name);
        TextView storenames = (TextView) v.findViewById(R.id.tv_myorder_storenames);
        TextView number = (TextView) v.findViewById(R.id.tv_myorder_number);
        TextView stateName = (TextView) v.findViewById(R.id.tv_rebate_state);
        TextView date = (TextView) v.findViewById(R.id.tv_documentdate);
        // The store-only defaults are set first so that a row recycled from a product record is
        // fully reset: the store label, the mall name, a blank order number and a light black
        // status.
        tvStoreName.setText("商城名称");
        storenames.setText(model.mall_name);
        stateName.setText(model.status);
        date.setText(model.get_time);
        number.setText("");
        stateName.setTextColor(context.getResources().getColor(R.color.text_color_light_black));
        // product_name must not be null, since equals is called on it. A non-empty name switches
        // the label and shows the product and order_sn. The status is coloured grey when it reads
        // 无效订单 and orange for any other value.
        if (!model.product_name.equals("")) {
            tvStoreName.setText("商品名称");
            storenames.setText(model.product_name);
            number.setText(model.order_sn);
            if (!model.status.equals("无效订单")) {
                stateName.setTextColor(context.getResources().getColor(
                        R.color.text_color_orange));
            } else {
                stateName.setTextColor(context.getResources().getColor(
                        R.color.grey));
            }

        }

        return v;
    }
}
