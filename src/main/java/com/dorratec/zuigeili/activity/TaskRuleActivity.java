/*
 * Shows a static task-rules page from activity_task_rule. The only click it handles is title_back,
 * which calls onBackPressed.
 */
package com.dorratec.zuigeili.activity;

import android.os.Bundle;
import android.view.View;

import com.dorratec.zuigeili.R;

/**
 * 任务规则说明
 */
public class TaskRuleActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_rule);
		setTitleAndBackListener("任务规则", this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back) {
			onBackPressed();
		}
	}
}
