/*
 * Tests of the feedback chat and the More screen. The feedback test checks the rows, the
 * empty-input check, the message stored on the server, key handling and a failed load. The More
 * test checks that each toggle saves its flag, changes the push tag and updates the server's
 * notify field. The last test covers cache cleaning, the upgrade answer, the about screen and the
 * problem list.
 */
package com.dorratec.zuigeili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorratec.zuigeili.activity.AboutUsActivity;
import com.dorratec.zuigeili.activity.FeedbackActivity;
import com.dorratec.zuigeili.activity.MainActivity;
import com.dorratec.zuigeili.activity.MoreActivity;
import com.dorratec.zuigeili.activity.MyCenterActivity;
import com.dorratec.zuigeili.activity.ProblemActivity;
import com.dorratec.zuigeili.stub.ReplacementServer;
import com.dorratec.zuigeili.util.UserInfoUtil;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The feedback chat and the More screen. */
public class MoreTest extends AppTestCase {

	/**
	 * Joins a fresh row's user name and message as "name:content", so one string checks both
	 * fields.
	 */
	private static String name(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_username)).getText() + ":"
				+ ((TextView) row.findViewById(R.id.tv_chatcontent)).getText();
	}

	@Test
	public void feedbackShowsTheThreadAndSendsAMessage() {
		login();
		UserInfoUtil.saveOpen(1);
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.item_menu_feedback);
		FeedbackActivity feedback = follow(main, FeedbackActivity.class);
		AdapterView<?> thread = (AdapterView<?>) feedback.findViewById(R.id.listview);
		assertEquals(2, thread.getAdapter().getCount());
		assertEquals("我:返利什么时候到账？", name(thread, 0));
		assertEquals("管理员:确认收货后15天内到账。", name(thread, 1));
		// Two view types, and rows 0 and 1 differ, so the user's and the staff member's messages
		// are drawn with different layouts.
		assertEquals(2, thread.getAdapter().getViewTypeCount());
		assertFalse(thread.getAdapter().getItemViewType(0) == thread.getAdapter().getItemViewType(1));

		// Sending with an empty message is refused with a toast. A filled message and contact add
		// a third row, clear both inputs, and are stored on the server as advises[2].
		click(feedback, R.id.btn_send);
		assertEquals("您的反馈内容为空！", toast());
		type(feedback, R.id.feedback_content, "希望多些数码商品");
		type(feedback, R.id.feedback_connect, "qq 10001");
		click(feedback, R.id.btn_send);
		assertEquals(3, thread.getAdapter().getCount());
		assertEquals("", text(feedback, R.id.feedback_content));
		assertEquals("", text(feedback, R.id.feedback_connect));
		JsonObject stored = ReplacementServer.user(1001).getAsJsonArray("advises").get(2).getAsJsonObject();
		assertEquals("希望多些数码商品", stored.get("message").getAsString());
		assertEquals("qq 10001", stored.get("connect").getAsString());

		// only Back leaves the screen; a failed load closes its progress dialog
		feedback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(feedback.isFinishing());
		feedback.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(feedback.isFinishing());
		// After the server stops, the next load fails, and the test checks that the progress
		// dialog is closed anyway. This runs last because any later call would fail too.
		ReplacementServer.stop();
		launch(FeedbackActivity.class);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void togglesSaveTheirFlagsThePushTagAndTheServersChoice() {
		login();
		MyCenterActivity centre = launch(MyCenterActivity.class);
		click(centre, R.id.title_more);
		MoreActivity more = follow(centre, MoreActivity.class);

		// The music flag alternates between 2 and 1, with 2 reached on the first click.
		click(more, R.id.music_btn);
		assertEquals(2, UserInfoUtil.getMusicFlag());
		click(more, R.id.music_btn);
		assertEquals(1, UserInfoUtil.getMusicFlag());

		// A notify flag of 2 removes the "notify_on" push tag and sets the server's notify to 0. A
		// flag of 1 adds the tag back and sets notify to 1.
		click(more, R.id.notify_btn);
		assertEquals(2, UserInfoUtil.getNotifyFlag());
		assertFalse(PushAgent.getInstance(more).getTagManager().list().contains("notify_on"));
		assertEquals(0, ReplacementServer.user(1001).get("notify").getAsInt());
		click(more, R.id.notify_btn);
		assertEquals(1, UserInfoUtil.getNotifyFlag());
		assertTrue(PushAgent.getInstance(more).getTagManager().list().contains("notify_on"));
		assertEquals(1, ReplacementServer.user(1001).get("notify").getAsInt());
	}

	@Test
	public void cacheUpdateAboutAndQuestions() throws Exception {
		MoreActivity more = launch(MoreActivity.class);
		// A file in a subfolder checks that cleaning empties the whole cache directory, the folder
		// included, leaving zero entries.
		File cached = new File(more.getCacheDir(), "images/banner.jpg");
		cached.getParentFile().mkdirs();
		assertTrue(cached.createNewFile());
		click(more, R.id.more_clean);
		assertEquals(0, more.getCacheDir().listFiles().length);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("缓存清理成功"));

		click(more, R.id.more_update);
		Dialog expired = ShadowDialog.getLatestDialog();
		// The seeded server answers the upgrade check with "expired". The dialog's second text, at
		// index 1, has to start with the renewal message.
		assertTrue(texts(expired.getWindow().getDecorView()).get(1).startsWith("版本已到期，请续费！"));

		click(more, R.id.more_about);
		AboutUsActivity about = follow(more, AboutUsActivity.class);
		assertEquals("最给力：V1.0", text(about, R.id.about_us_version));

		click(more, R.id.more_feedback);
		ProblemActivity problems = follow(more, ProblemActivity.class);
		// The problem list has eight seeded entries.
		assertEquals(8, ((AdapterView<?>) problems.findViewById(R.id.problem_list)).getAdapter().getCount());
	}
}
