/*
 * Shows the task rebate screen, with a rules button and a start-task area, both wired to onClick.
 * The rules button opens TaskRuleActivity and finishes this activity. onPause applies the
 * push-left/push-right transition whenever the screen is left.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorratec.zuigeili.R;

/**
 * 任务返利界面
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener{
	private Button rule;					//规则
	private LinearLayout task_begin;		//开始任务

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task);
		setTitleAndBackListener("任务返利", this);
		initviews();
	}
	
	private void initviews() {
		rule = (Button) findViewById(R.id.bt_task_rule);
		task_begin = (LinearLayout) findViewById(R.id.ll_task_begin);
		
		rule.setOnClickListener(this);
		task_begin.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		// Runs on every pause, so the same animation pair is used whichever screen follows.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		super.onPause();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			this.onBackPressed();
			break;
		case R.id.bt_task_rule:
			startActivity(new Intent(this,TaskRuleActivity.class));
			this.finish();
			break;
		case R.id.ll_task_begin:
			
			break;

		default:
			break;
		}
	}
}
