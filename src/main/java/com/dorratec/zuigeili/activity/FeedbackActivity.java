/*
 * Shows feedback history as a chat list and sends new feedback. On creation it requests code 40,
 * and each AdviseModel in the reply becomes a ChatMsgModel. Type 2 entries are marked as the
 * administrator's and all others as the user's. Pressing send with non-empty content posts code 4
 * with the content and contact fields; a FeedbackResponse then adds the sent text locally at the
 * top of the list and clears both fields. The hardware back key finishes the activity directly.
 */
package com.dorratec.zuigeili.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.adapter.ChatMsgViewAdapter;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.AdviseListRequest;
import com.dorratec.zuigeili.json.Request.FeedbackRequest;
import com.dorratec.zuigeili.json.model.AdviseModel;
import com.dorratec.zuigeili.json.model.ChatMsgModel;
import com.dorratec.zuigeili.json.response.AdviseListResponse;
import com.dorratec.zuigeili.json.response.FeedbackResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public class FeedbackActivity extends BaseActivity implements
		AccessServerInterface, View.OnClickListener {

	private ListView mListView;
	private Button mBtnSend;
	private ChatMsgViewAdapter mAdapter;
	/**
	 * Backing list for ChatMsgViewAdapter; history items are appended and newly sent messages are
	 * inserted at index 0.
	 */
	private List<ChatMsgModel> mDataArrays = new ArrayList<ChatMsgModel>();
	private EditText mContent, mConnect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitleAndBackListener("问题反馈", this);

		initView();
		showPd("努力加载中");
		// Loads the history first; the "努力加载中" dialog is closed by onReceiveData or overTime.
		accessServer(40);

	}

	@Override
	public void accessServer(int request) {
		LoadDataTask task = new LoadDataTask();
		task.execute(new Object[] { request, this, this });
	}

	@Override
	public Object getResponse(int request) {
		Object response = null;
		switch (request) {
		// Code 4 posts the text currently in the content and contact fields, so they must still
		// hold the submitted values when this runs.
		case 4:
			FeedbackRequest feedbackRequest = new FeedbackRequest(mContent
					.getText().toString(), mConnect.getText().toString());
			response = mJsonFactory.getData(
					"http://api.shop.example/mobile/api.php?m=More&a=advise",
					feedbackRequest, 4);
			break;
		// Code 40 fetches the feedback history, with no parameters set on the request.
		case 40:
			AdviseListRequest adviseListRequest = new AdviseListRequest();
			response = mJsonFactory.getData(
					"http://api.shop.example/mobile/api.php?m=More&a=adviseList",
					adviseListRequest, 40);
			break;
		default:
			break;
		}

		return response;
	}

	@Override
	public void onReceiveData(Object response) {
		closePd();
		if (response instanceof AdviseListResponse) {
			List<AdviseModel> list = ((AdviseListResponse) response).list;
			// Each server entry is kept in server order; the date string is taken as given, not
			// reformatted.
			for (AdviseModel model : list) {
				ChatMsgModel entity = new ChatMsgModel();
				entity.setDate(model.datetime);
				// type 2: message from the administrator
				if (model.type == 2) {
					entity.setName("管理员");
					entity.setMsgType(true);
				} else {
					entity.setName("我");
					entity.setMsgType(false);
				}
				entity.setText(model.message);
				mDataArrays.add(entity);
			}
			// A new adapter is created per history response and holds mDataArrays, which send
			// later updates through notifyDataSetChanged.
			mAdapter = new ChatMsgViewAdapter(FeedbackActivity.this,
					mDataArrays);
			mListView.setAdapter(mAdapter);
		}

		// Checked separately from the history branch; the message is added locally only after the
		// server has answered the submission.
		if (response instanceof FeedbackResponse) {
			send();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// Submits only non-empty content; an empty field gets the "feedback is empty" toast
			// and no request.
			if (!(mContent.getText().toString() == null || mContent.getText()
					.toString().equals(""))) {
				showPd("正在提交...");
				accessServer(4);
			} else {
				ToastUtil.show(this, "您的反馈内容为空！");
			}

			break;
		case R.id.title_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private void back() {
		finish();
	}

	/**
	 * Builds "year-month-day hour:minute" without zero padding, e.g. hour 9 and minute 5 give
	 * "9:5".
	 */
	private String getDate() {
		Calendar c = Calendar.getInstance();
		String year = String.valueOf(c.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, hence the +1.
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));

		StringBuffer sb = new StringBuffer();
		sb.append(year + "-" + month + "-" + day + " " + hour + ":" + mins);
		return sb.toString();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listview);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mContent = (EditText) findViewById(R.id.feedback_content);
		mConnect = (EditText) findViewById(R.id.feedback_connect);
		mBtnSend.setOnClickListener(this);

	}

	private void send() {
		String contString = mContent.getText().toString();
		if (contString.length() > 0) {
			ChatMsgModel entity = new ChatMsgModel();
			entity.setDate(getDate());
			entity.setName("我");
			entity.setMsgType(false);
			entity.setText(contString);
			// Both branches put the new message first, at index 0.
			if (mDataArrays.size() <= 0) {
				mDataArrays.add(entity);
			} else {
				mDataArrays.add(0, entity);
			}
		}

		// Runs even when the content was empty, so both fields are still cleared.
		mAdapter.notifyDataSetChanged();
		mContent.setText("");
		mConnect.setText("");

		// Jumps to the end and then smooth-scrolls to the first row, where the new message was
		// inserted.
		mListView.setSelection(mListView.getCount() - 1);
		mListView.smoothScrollToPositionFromTop(0, 0);
	}

	/**
	 * Only the back key is intercepted; it finishes this activity through back() and reports the
	 * key as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		back();
		return true;
	}
	@Override
	public void overTime() {
		closePd();
	}

}
