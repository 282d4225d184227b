package com.dorratec.zuigeili.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.util.UserInfoUtil;

public class EnjoyKindDialog extends Dialog implements View.OnClickListener {

	public Context context;
	OnDialogEnjoyListener listener;
	int category;

	public EnjoyKindDialog(Context context, int theme,
			OnDialogEnjoyListener listener,int category) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
		this.category = category;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_kind_enjoy);
		View view = (View)findViewById(R.id.dialog_kind_enjoy_lin1);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = UserInfoUtil.getWidth();
		view.setLayoutParams(params);
		view = (View)findViewById(R.id.dialog_kind_enjoy_lin2);
		params = view.getLayoutParams();
		params.width = UserInfoUtil.getWidth();
		view.setLayoutParams(params);
		view = (View)findViewById(R.id.dialog_kind_enjoy_lin3);
		params = view.getLayoutParams();
		params.width = UserInfoUtil.getWidth();
		view.setLayoutParams(params);
		view = (View)findViewById(R.id.dialog_kind_enjoy_lin4);
		params = view.getLayoutParams();
		params.width = UserInfoUtil.getWidth();
		view.setLayoutParams(params);
		initviews();
	}
	
	public void initviews() {
		LinearLayout lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_all);
		lin1.setOnClickListener(this);
		setViewbg(lin1, 0);
		
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_girl);
		lin1.setOnClickListener(this);
		setViewbg(lin1, 1);
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_shoe);
		lin1.setOnClickListener(this);
		setViewbg(lin1, 3);
		
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_boy);
		lin1.setOnClickListener(this);
		setViewbg(lin1, 2);
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_family);
		lin1.setOnClickListener(this);
		setViewbg(lin1, 5);
		
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_body);
		lin1.setOnClickListener(this);
		setViewbg(lin1, 4);
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_food);
		lin1.setOnClickListener(this);
		setViewbg(lin1, 6);
		
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_decorate);
		lin1.setOnClickListener(this);
		setViewbg(lin1, 7);
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_cosmetic);
		lin1.setOnClickListener(this);
		setViewbg(lin1, 8);
		
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_date);
		lin1.setOnClickListener(this);
		setViewbg(lin1, 9);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_kind_enjoy_shoe) {
			listener.back(3);
		} else if (v.getId() == R.id.dialog_kind_enjoy_family) {
			listener.back(5);
		}else if (v.getId() == R.id.dialog_kind_enjoy_body) {
			listener.back(4);
		}else if (v.getId() == R.id.dialog_kind_enjoy_food) {
			listener.back(6);
		}else if (v.getId() == R.id.dialog_kind_enjoy_decorate) {
			listener.back(7);
		}else if (v.getId() == R.id.dialog_kind_enjoy_cosmetic) {
			listener.back(8);
		}else if (v.getId() == R.id.dialog_kind_enjoy_date) {
			listener.back(9);
		}else if (v.getId() == R.id.dialog_kind_enjoy_boy) {
			listener.back(2);
		}else if (v.getId() == R.id.dialog_kind_enjoy_girl) {
			listener.back(1);
		}else if (v.getId() == R.id.dialog_kind_enjoy_all) {
			listener.back(0);
		}
		dismiss();
	}

	public interface OnDialogEnjoyListener {
		void back(int category);
	}
	public void setViewbg(View view,int c){
		if(c==category){
			view.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
		}
	}
}
