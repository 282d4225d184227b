/*
 * Confirmation dialog showing a title and message with an OK button and a cancel button whose
 * labels depend on type. OK reports true through OnNoticeListener and closes the dialog. Cancel
 * only closes it, so the listener never receives false from this code.
 */
package com.dorratec.zuigeili.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorratec.zuigeili.R;

/**
 * 通知dialog类
 * 
 */
public class NoticeDialog extends Dialog implements View.OnClickListener {
	Context context;
	String text, title;
	OnNoticeListener listener;
	/**
	 * Left at 0 by the five-argument constructor, which keeps the button labels from the layout.
	 */
	int type;

	public NoticeDialog(Context context, int theme, String title, String text,
			OnNoticeListener listener) {
		super(context, theme);
		this.context = context;
		this.text = text;
		this.title = title;
		this.listener = listener;
	}

	// 可指定按钮样式类型：1升级，2退出，3仅确定
	public NoticeDialog(Context context, int theme, String title, String text,
			OnNoticeListener listener, int type) {
		super(context, theme);
		this.context = context;
		this.text = text;
		this.title = title;
		this.listener = listener;
		this.type = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sure);
		TextView recodeText, recodeTitle, recodeCancel, recodeOk, line;
		recodeText = (TextView) findViewById(R.id.dialog_text);
		recodeTitle = (TextView) findViewById(R.id.dialog_title);
		recodeOk = (TextView) findViewById(R.id.dialog_ok);
		recodeCancel = (TextView) findViewById(R.id.dialog_cancel);
		line = (TextView) findViewById(R.id.dialog_line);
		recodeText.setText(text);
		recodeTitle.setText(title);
		recodeOk.setOnClickListener(this);
		recodeCancel.setOnClickListener(this);
		// Type 3 hides the cancel button and its separator, leaving one confirm button. Any type
		// other than 1, 2 or 3 changes no labels.
		if (type == 1) {
			recodeOk.setText("现在升级");
			recodeCancel.setText("以后再说");
		} else if (type == 2) {
			recodeOk.setText("现在退出");
			recodeCancel.setText("稍后再说");
		} else if (type == 3) {
			recodeOk.setText("确定");
			recodeCancel.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel:
			dismiss();
			break;
		case R.id.dialog_ok:
		case R.id.dialog_line:
			// The listener is called before dismiss and must be non-null.
			listener.back(true);
			dismiss();
			break;
		default:
			break;
		}
	}

	// 监听接口
	public interface OnNoticeListener {
		/**
		 * isPass is true when the user confirmed.
		 */
		void back(boolean isPass);
	}

}
