/*
 * Shows the daily punch-card screen, which asks the server once for today's status and lets the
 * user submit one punch when that status allows it. accessServer hands a type code and this
 * activity to LoadDataTask. getResponse maps type 9 to the status query and type 10 to the submit
 * request. onReceiveData tells the two replies apart by class. The is_punchCard flag, set only by
 * a status reply reporting zero, is what lets a tap on the button send the submit request.
 */
package com.dorratec.zuigeili.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.PunchCardRequest;
import com.dorratec.zuigeili.json.Request.SurePunchCardRequest;
import com.dorratec.zuigeili.json.response.PunchCardResponse;
import com.dorratec.zuigeili.json.response.SurePunchCardResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

public class PunchCardActivity extends BaseActivity implements
		View.OnClickListener, AccessServerInterface {
	private TextView mNext, mInfo;
	private LinearLayout invite;
	/**
	 * Starts false, so a tap that lands before the status reply arrives gets the already-punched
	 * toast instead of a request; setPunchCardButton clears it again after any punch is recorded.
	 */
	private boolean is_punchCard;

	/**
	 * Built anew in every onResume and released in every onPause; music holds the sample id that
	 * load returns for the punch sound.
	 */
	private SoundPool soundPool;
	private int music;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_punch_card);
		setTitleAndBackListener("打卡赚钱", this);
		mNext = (TextView) findViewById(R.id.punch_card_next);
		invite = (LinearLayout) findViewById(R.id.invite_rukou);
		mInfo = (TextView) findViewById(R.id.punch_card_info);

		mNext.setOnClickListener(this);
		invite.setOnClickListener(this);
		showPd();
		accessServer(9);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.punch_card_next:
			if (is_punchCard) {
				if (UserInfoUtil.getMusicFlag() == 1) {
					// Both channel volumes are 1, priority is 0, the loop count is 0 so it plays
					// once, and the rate of 1 is normal speed.
					soundPool.play(music, 1, 1, 0, 0, 1);
				}
				showPd();
				accessServer(10);
			} else {
				// Redraws the button as used, even though the flag is already false, so its look
				// matches the state.
				setPunchCardButton();
				ToastUtil.show(this, "亲，您已经打过卡了哟！");
			}
			break;
		case R.id.invite_rukou:
			startActivity(new Intent(this, InviteActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void accessServer(int type) {
		LoadDataTask loadDataTask = new LoadDataTask();
		Object[] params = new Object[] { type, this, this };
		loadDataTask.execute(params);
	}

	@Override
	public Object getResponse(int type) {
		// Any type other than 9 or 10 yields null.
		switch (type) {
		case 9:
			PunchCardRequest punchCardRequest = new PunchCardRequest();
			return mJsonFactory.getData("http://api.shop.example/mobile/api.php?m=User&a=checkQiandao",
					punchCardRequest, type);
		case 10:
			SurePunchCardRequest surePunchCardRequest = new SurePunchCardRequest();
			return mJsonFactory.getData("http://api.shop.example/mobile/api.php?m=User&a=subQiandao",
					surePunchCardRequest, type);
		default:
			break;
		}
		return null;
	}

	@Override
	public void onReceiveData(Object result) {
		closePd();
		// The two instanceof checks are independent; any other result, including null, only
		// dismisses the progress dialog.
		if (result instanceof PunchCardResponse) {
			PunchCardResponse res = (PunchCardResponse) result;

			// A zero count leaves today's chance open; any other count is shown as what was
			// already collected, e.g. 5 becomes "今日已领取5个集分宝" and the button is disabled.
			if (res.jifenbao == 0) {
				mInfo.setText("今日还有一次打卡机会");
				mInfo.setTextColor(getResources().getColor(R.color.red));
				is_punchCard = true;
			} else {
				setPunchCardButton();
				mInfo.setText("今日已领取" + res.jifenbao + "个集分宝");
				mInfo.setTextColor(getResources().getColor(R.color.main_color));
			}
		}

		// A successful submit is only accepted once, because setPunchCardButton clears the flag
		// that gates the request.
		if (result instanceof SurePunchCardResponse) {
			SurePunchCardResponse res = (SurePunchCardResponse) result;
			setPunchCardButton();
			mInfo.setText("今日已领取" + res.jifenbao + "个集分宝");
			mInfo.setTextColor(getResources().getColor(R.color.main_color));
		}
	}

	@Override
	public void overTime() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = soundPool.load(this, R.raw.daka_result, 1);
	}

	@Override
	protected void onPause() {
		// The exit transition is set before the pool is released and the superclass is paused.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		soundPool.release();
		super.onPause();
	}

	/**
	 * Marks the punch as used: it changes the button text and background and clears the flag so
	 * later taps only show the toast.
	 */
	public void setPunchCardButton() {
		mNext.setText("已打卡");
		mNext.setBackgroundResource(R.drawable.btn_punch_card_next_down);
		is_punchCard = false;
	}
}
