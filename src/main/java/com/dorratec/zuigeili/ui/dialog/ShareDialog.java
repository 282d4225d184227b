/*
 * Bottom-anchored share dialog with one button per share target; a tap closes it and reports a
 * numeric code through OnShareListener. showDialog sets bottom gravity and the dialogWindowAnim
 * animation, and makes an outside touch close the dialog. Title and info are only stored as public
 * fields by the constructor.
 */
package com.dorratec.zuigeili.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorratec.zuigeili.R;

public class ShareDialog extends Dialog implements View.OnClickListener {
	private Window window = null;

	public Context context;
	public OnShareListener listener;
	public String title;
	public String info;

	public ShareDialog(Context context, int theme, OnShareListener listener,String title,String info) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.title = title;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// Dismiss runs first for every tap. dialog_share_delete matches no case, so it only closes
		// the dialog.
		dismiss();
		// Codes sent: weixin 1, friend 2, contect 3, qzone 4, qq 5.
		switch (v.getId()) {
		case R.id.dialog_share_contect:
			listener.back(3);
			break;
		case R.id.dialog_share_friend:
			listener.back(2);
			break;
		case R.id.dialog_share_weixin:
			listener.back(1);
			break;
		case R.id.dialog_share_qzone:
			listener.back(4);
			break;
		case R.id.dialog_share_qq:
			listener.back(5);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share);
		findViewById(R.id.dialog_share_contect).setOnClickListener(this);
		findViewById(R.id.dialog_share_delete).setOnClickListener(this);
		findViewById(R.id.dialog_share_friend).setOnClickListener(this);
		findViewById(R.id.dialog_share_qq).setOnClickListener(this);
		findViewById(R.id.dialog_share_weixin).setOnClickListener(this);
		findViewById(R.id.dialog_share_qzone).setOnClickListener(this);
	}
	/**
	 * 设置窗口显示
	 */
	public void showDialog(int width,int height) {
		// Window setup runs before show() so the first appearance already uses the bottom gravity
		// and animation.
		windowDeploy(width,height);
		setCanceledOnTouchOutside(true);
		show();
	}

	/**
	 * 设置窗口显示（宽高参数未使用）
	 */
	public void windowDeploy(int width,int height) {
		window = getWindow(); // 得到对话框
		window.setWindowAnimations(R.style.dialogWindowAnim);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Only gravity changes here; the dialog size stays whatever the theme and layout give.
		wl.gravity = Gravity.BOTTOM; // 设置重力
		window.setAttributes(wl);
	}
	// 监听接口
	public interface OnShareListener {
		void back(int way);
	}
}
