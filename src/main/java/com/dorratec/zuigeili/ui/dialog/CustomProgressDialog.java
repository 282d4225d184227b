/*
 * A centred loading dialog on a transparent background whose hint defaults to the loading string
 * and can be replaced on each show. show(String) configures the window before showing. The window
 * field also works as a flag that dismiss checks, so a dialog shown with plain show() and never
 * passed through windowDeploy is not dismissed.
 */
package com.dorratec.zuigeili.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.util.StringUtil;

/**
 * 加载中提示dialog
 * 
 */
public class CustomProgressDialog extends Dialog {

	private TextView tipTextView;
	private Window window = null;
	private Context context;

	public CustomProgressDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	public void dismiss() {
		if (window != null) {
			super.dismiss();
			// Cleared so a repeat dismiss is ignored until windowDeploy runs again.
			window = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress);
		tipTextView = (TextView) findViewById(R.id.tipTextView);
		tipTextView.setText(context.getResources().getString(R.string.dialog_hint_loading));
	}

	public void show(String showTxt) {
		try {
			windowDeploy();
			setCanceledOnTouchOutside(true);
			if (context != null) {
				show();
				// Text is set after show() because onCreate, run on the first show, finds
				// tipTextView and sets the default hint. An empty argument keeps the current text.
				if(StringUtil.isNotEmpty(showTxt)){
					tipTextView.setText(showTxt);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 设置窗口显示
	 */
	public void windowDeploy() {
		window = getWindow(); // 得到对话框
		window.setBackgroundDrawableResource(R.color.transparent); // 设置窗口背景
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER; // 设置重力
		window.setAttributes(wl);
	}

}
