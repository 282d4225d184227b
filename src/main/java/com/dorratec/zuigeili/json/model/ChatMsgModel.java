/*
 * Holds one feedback message's date, sender name, text and side flag. ChatMsgViewAdapter reads the
 * flag to choose the left or right layout.
 */
package com.dorratec.zuigeili.json.model;

/**
 * 反馈聊天的一条消息
 */
public class ChatMsgModel {
	private String date;

	private String name;

	// true: 管理员(服务方)的消息, false: 用户自己的消息
	private boolean msgType;

	private String text;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The adapter maps true to the left layout and false to the right.
	 */
	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
