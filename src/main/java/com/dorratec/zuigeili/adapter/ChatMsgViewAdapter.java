/*
 * Binds a list of ChatMsgModel items to rows. It uses the left layout for messages whose msgType
 * is true and the right layout for the rest, and sets date, name and text on every getView call.
 */
package com.dorratec.zuigeili.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.json.model.ChatMsgModel;

import java.util.List;

/**
 * 意见反馈的聊天列表: 管理员的消息在左, 自己的消息在右
 */
public class ChatMsgViewAdapter extends BaseAdapter {

	private static final int TYPE_COME = 0;
	private static final int TYPE_TO = 1;

	/**
	 * Held by reference, so the caller must call notifyDataSetChanged after changing the list.
	 */
	private List<ChatMsgModel> mList;
	private LayoutInflater mInflater;

	public ChatMsgViewAdapter(Context context, List<ChatMsgModel> list) {
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ChatMsgModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Reporting two view types means the ListView passes getView only recycled views built
		// from the same layout, so a left row is never reused for a right message.
		return mList.get(position).getMsgType() ? TYPE_COME : TYPE_TO;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgModel entity = mList.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(entity.getMsgType() ? R.layout.chatting_item_msg_text_left
					: R.layout.chatting_item_msg_text_right, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_sendtime)).setText(entity.getDate());
		((TextView) convertView.findViewById(R.id.tv_username)).setText(entity.getName());
		((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(entity.getText());
		return convertView;
	}
}
