/*
 * Shows a static order-questions page from activity_orderquestion. The only click it handles is
 * title_back, which calls onBackPressed.
 */
package com.dorratec.zuigeili.activity;

import android.os.Bundle;
import android.view.View;

import com.dorratec.zuigeili.R;

/**
 * 订单问题说明
 */
public class OrderQuestionActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderquestion);
		setTitleAndBackListener("订单问题", this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back) {
			onBackPressed();
		}
	}
}
