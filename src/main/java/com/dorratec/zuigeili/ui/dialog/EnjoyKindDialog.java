/*
 * Category picker dialog with ten clickable rows, each tied to an AppConst category constant,
 * where the row matching the category passed in is highlighted. onCreate first sets four container
 * views to UserInfoUtil.getWidth(), then wires the rows. A tap reports that row's category through
 * OnDialogEnjoyListener.back and closes the dialog. The category field is read only by setViewbg.
 */
package com.dorratec.zuigeili.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.appconst.AppConst;
import com.dorratec.zuigeili.util.UserInfoUtil;

public class EnjoyKindDialog extends Dialog implements View.OnClickListener {

	public Context context;
	OnDialogEnjoyListener listener;
	/**
	 * Currently selected category, compared against each row's constant to pick the highlighted
	 * row.
	 */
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
		// Each of the four containers gets only its width replaced by UserInfoUtil.getWidth();
		// height and other params stay as the layout defines them.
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
		// Rows are wired after setContentView, since findViewById finds views only in the inflated
		// layout.
		initviews();
	}
	
	/**
	 * Each row registers this dialog as its click handler and is highlighted when its constant
	 * equals category; one local variable is reused for all ten rows.
	 */
	public void initviews() {
		LinearLayout lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_all);
		lin1.setOnClickListener(this);
		setViewbg(lin1, AppConst.INT_CATEGORY_ALL);
		
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_girl);
		lin1.setOnClickListener(this);
		setViewbg(lin1, AppConst.INT_CATEGORY_NVZHUANG);
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_shoe);
		lin1.setOnClickListener(this);
		setViewbg(lin1, AppConst.INT_CATEGORY_XIEBAO);
		
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_boy);
		lin1.setOnClickListener(this);
		setViewbg(lin1, AppConst.INT_CATEGORY_NANZHUANG);
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_family);
		lin1.setOnClickListener(this);
		setViewbg(lin1, AppConst.INT_CATEGORY_BAIHUO);
		
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_body);
		lin1.setOnClickListener(this);
		setViewbg(lin1, AppConst.INT_CATEGORY_MUYING);
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_food);
		lin1.setOnClickListener(this);
		setViewbg(lin1, AppConst.INT_CATEGORY_MEISHI);
		
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_decorate);
		lin1.setOnClickListener(this);
		setViewbg(lin1, AppConst.INT_CATEGORY_PEISHI);
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_cosmetic);
		lin1.setOnClickListener(this);
		setViewbg(lin1, AppConst.INT_CATEGORY_MEIZHUANG);
		
		lin1 = (LinearLayout) findViewById(R.id.dialog_kind_enjoy_date);
		lin1.setOnClickListener(this);
		setViewbg(lin1, AppConst.INT_CATEGORY_SHUMA);
	}

	@Override
	public void onClick(View v) {
		// The ids mirror the ten rows registered in initviews. A view whose id matches none sends
		// no callback but still closes the dialog. The listener must be non-null, or any row tap
		// throws before dismiss runs.
		if (v.getId() == R.id.dialog_kind_enjoy_shoe) {
			listener.back(AppConst.INT_CATEGORY_XIEBAO);
		} else if (v.getId() == R.id.dialog_kind_enjoy_family) {
			listener.back(AppConst.INT_CATEGORY_BAIHUO);
		}else if (v.getId() == R.id.dialog_kind_enjoy_body) {
			listener.back(AppConst.INT_CATEGORY_MUYING);
		}else if (v.getId() == R.id.dialog_kind_enjoy_food) {
			listener.back(AppConst.INT_CATEGORY_MEISHI);
		}else if (v.getId() == R.id.dialog_kind_enjoy_decorate) {
			listener.back(AppConst.INT_CATEGORY_PEISHI);
		}else if (v.getId() == R.id.dialog_kind_enjoy_cosmetic) {
			listener.back(AppConst.INT_CATEGORY_MEIZHUANG);
		}else if (v.getId() == R.id.dialog_kind_enjoy_date) {
			listener.back(AppConst.INT_CATEGORY_SHUMA);
		}else if (v.getId() == R.id.dialog_kind_enjoy_boy) {
			listener.back(AppConst.INT_CATEGORY_NANZHUANG);
		}else if (v.getId() == R.id.dialog_kind_enjoy_girl) {
			listener.back(AppConst.INT_CATEGORY_NVZHUANG);
		}else if (v.getId() == R.id.dialog_kind_enjoy_all) {
			listener.back(AppConst.INT_CATEGORY_ALL);
		}
		dismiss();
	}

	/**
	 * Receives the category constant of the tapped row.
	 */
	public interface OnDialogEnjoyListener {
		void back(int category);
	}
	/**
	 * Only a match gets bg_color; other rows keep their layout background. For example, with
	 * category equal to INT_CATEGORY_SHUMA the dialog_kind_enjoy_date row is coloured, while a
	 * value matching no constant leaves every row as laid out.
	 */
	public void setViewbg(View view,int c){
		if(c==category){
			view.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
		}
	}
}
