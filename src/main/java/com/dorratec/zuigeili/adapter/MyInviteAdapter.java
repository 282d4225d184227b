/*
 * Lists invited users from InviteInfoModel records, showing each one's username, total award and
 * registration time in an item_invite row.
 */
package com.dorratec.zuigeili.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.json.model.InviteInfoModel;

import java.util.List;

public class MyInviteAdapter extends BaseAdapter {

    public Context context;
    public List<InviteInfoModel> mList;

    public MyInviteAdapter(Context context, List<InviteInfoModel> list) {
        this.context = context;
        this.mList = list;
    }

    public int getCount() {
        return mList.size();
    }

    public InviteInfoModel getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycled rows are reused, and all three text fields are rewritten on every call, so nothing
     * from a previous user remains. getItem throws for a position outside the list.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView)
            convertView = View.inflate(context, R.layout.item_invite, null);

        InviteInfoModel jf = getItem(position);

        TextView name = (TextView) convertView.findViewById(R.id.item_invite_name);
        TextView num = (TextView) convertView.findViewById(R.id.item_invite_num);
        TextView time = (TextView) convertView.findViewById(R.id.item_invite_time);

        time.setText(jf.reg_time);

        name.setText(jf.username);
        num.setText(jf.total_award);

        return convertView;
    }
}
