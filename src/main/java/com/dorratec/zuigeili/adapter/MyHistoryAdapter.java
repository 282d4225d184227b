/*
 * Shows past rebate or withdrawal records from MyHistoryModel, each row with time, account, status
 * and an amount. Which amount is shown, and how the status is coloured, depends on whether the
 * record carries a jifenbao value.
 */
package com.dorratec.zuigeili.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.json.model.MyHistoryModel;

import java.util.List;

public class MyHistoryAdapter extends BaseAdapter {
    private List<MyHistoryModel> mlist;
    private Context context;
    private int type = 0;

    public MyHistoryAdapter(Context context, List<MyHistoryModel> list,
                            int uiType) {
        this.context = context;
        mlist = list;
        type = uiType;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public MyHistoryModel getItem(int position) {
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
            v = View.inflate(context, R.layout.item_history_rebate, null);
        }

        MyHistoryModel mm = getItem(position);
        TextView time = (TextView) v.findViewById(R.id.tv_rebate_applyfor_time);
        TextView money = (TextView) v.findViewById(R.id.tv_rebate_money);
        TextView accountname = (TextView) v.findViewById(R.id.tv_rebate_accountname);
        TextView state = (TextView) v.findViewById(R.id.tv_rebate_state);

        // These three fields are set unconditionally; only the amount and the status colour vary
        // between records.
        time.setText(mm.add_time);
        accountname.setText(mm.alipay);
        state.setText(mm.status);

        // A null or empty jifenbao shows money, and colours the status red when status_flag is 2
        // and green otherwise. Any other record shows jifenbao, in light grey for a non-zero
        // status_flag and light black for 0. Both branches set a colour because a recycled row
        // keeps its last one.
        if (null == mm.jifenbao || mm.jifenbao.equals("")) {
            money.setText(mm.money);
            if (mm.status_flag == 2)
                state.setTextColor(context.getResources().getColor(R.color.red));
            else
                state.setTextColor(context.getResources().getColor(R.color.text_color_caogreen));
        } else {
            money.setText(mm.jifenbao);
            if (mm.status_flag != 0)
                state.setTextColor(context.getResources().getColor(R.color.text_color_lightgrey));
            else
                state.setTextColor(context.getResources().getColor(R.color.text_color_light_black));
        }
        return v;
    }
}
