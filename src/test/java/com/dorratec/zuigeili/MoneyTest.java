/*
 * Logged-in tests of the account screens: the points balance, rebates, orders, withdrawal and
 * exchange history, check-in, invites and task rules. Each test logs in through centre(), login()
 * or the default account and opens screens in turn. After an action it checks either the next
 * screen's intent extras or the user records kept by ReplacementServer. Server state changed
 * earlier in a test is what screens launched later in that test see, for example the balances
 * after a withdrawal.
 */
package com.dorratec.zuigeili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratec.zuigeili.activity.InviteActivity;
import com.dorratec.zuigeili.activity.MainActivity;
import com.dorratec.zuigeili.activity.MyAliActivity;
import com.dorratec.zuigeili.activity.MyCenterActivity;
import com.dorratec.zuigeili.activity.MyExchangeActivity;
import com.dorratec.zuigeili.activity.MyHistoryActivity;
import com.dorratec.zuigeili.activity.MyInviteActivity;
import com.dorratec.zuigeili.activity.MyOrderActivity;
import com.dorratec.zuigeili.activity.MyProfitAcitivity;
import com.dorratec.zuigeili.activity.MyRebateCashActivity;
import com.dorratec.zuigeili.activity.MySettingActivity;
import com.dorratec.zuigeili.activity.OrderQuestionActivity;
import com.dorratec.zuigeili.activity.PunchCardActivity;
import com.dorratec.zuigeili.activity.TaskActivity;
import com.dorratec.zuigeili.activity.TaskRuleActivity;
import com.dorratec.zuigeili.activity.UseJifenbaoActivity;
import com.dorratec.zuigeili.activity.UseSuccessActivity;
import com.dorratec.zuigeili.stub.ReplacementServer;
import com.dorratec.zuigeili.util.UserInfoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** 集分宝, rebates, orders, withdrawals, exchanges, check-in, invites and tasks, logged in. */
public class MoneyTest extends AppTestCase {

	/**
	 * Logging in first means MyCenterActivity is created with the session already stored.
	 */
	private static MyCenterActivity centre(String account, String password) {
		login(account, password);
		return launch(MyCenterActivity.class);
	}

	/**
	 * The adapter count, which for a ListView with headers includes those header rows.
	 */
	private static int rows(android.app.Activity screen, int id) {
		return list(screen, id).getAdapter().getCount();
	}

	@Test
	public void jifenbaoShowsRecordsAndWithdrawsToTheBoundAlipay() {
		// The second seeded account has a bound payout account, 320 points available, none pending
		// and one record.
		MyCenterActivity centre = centre("lisi", "lisi2026");
		click(centre, R.id.my_center_ali);
		MyAliActivity ali = follow(centre, MyAliActivity.class);
		assertEquals("320个", text(ali, R.id.mytotal_number));
		assertEquals("0个", text(ali, R.id.my_waitpayprofit));
		assertEquals(1, rows(ali, R.id.lv_myjifenbao));

		// The withdraw button passes the bound account and the balance as intent extras. The test
		// then launches UseJifenbaoActivity itself with that same intent.
		click(ali, R.id.bt_mytotal);
		Intent use = next(ali, UseJifenbaoActivity.class);
		assertEquals("lisi@alipay.example", use.getStringExtra("account"));
		assertEquals(320, use.getIntExtra("jifenbao", 0));
		UseJifenbaoActivity withdraw = launch(UseJifenbaoActivity.class, use);
		// Three cases in order: an empty amount gives a toast, 500 is over the 320 balance and is
		// refused, and 300 succeeds and leads to the success screen.
		click(withdraw, R.id.bt_applyfor);
		assertEquals("请输入您要提取的现金数量！", toast());
		type(withdraw, R.id.tv_myrebatecash_amount, "500");
		click(withdraw, R.id.bt_applyfor);
		assertEquals("提现数量超过集分宝余额", toast());
		type(withdraw, R.id.tv_myrebatecash_amount, "300");
		click(withdraw, R.id.bt_applyfor);
		next(withdraw, UseSuccessActivity.class);
		assertHttps("User/subWithdrawJifenbao");

		// Reopening reads the new server state: 320 - 300 = 20 left and 300 pending.
		MyAliActivity after = launch(MyAliActivity.class);
		assertEquals("20个", text(after, R.id.mytotal_number));
		assertEquals("300个", text(after, R.id.my_waitpayprofit));
		MyHistoryActivity history = launch(MyHistoryActivity.class);
		click(history, R.id.total_rebate_record);
		assertEquals(2, rows(history, R.id.lv_history_myrebate));
		AdapterView<?> records = list(history, R.id.lv_history_myrebate);
		View done = records.getAdapter().getView(0, null, records);
		// Row 1 is built by reusing row 0's view as the convertView. So the adapter has to reset
		// the state text and its colour when it recycles a finished row into a pending one.
		TextView pending = (TextView) records.getAdapter().getView(1, done, records).findViewById(R.id.tv_rebate_state);
		assertEquals("处理中", pending.getText().toString());
		assertEquals(history.getResources().getColor(R.color.text_color_light_black), pending.getCurrentTextColor());
	}

	@Test
	public void withoutAnAlipayAccountWithdrawalsLeadToTheSettings() {
		// The default account has no payout account bound, so a withdrawal leads to the settings
		// screen with a toast.
		MyCenterActivity centre = centre(ACCOUNT, PASSWORD);
		click(centre, R.id.my_center_ali);
		MyAliActivity ali = follow(centre, MyAliActivity.class);
		click(ali, R.id.bt_mytotal);
		next(ali, MySettingActivity.class);
		assertEquals("亲，请您先设置收款支付宝后再提现！", toast());
	}

	@Test
	public void withdrawalsOpenWhenTheServerAsksNoAlipayCode() {
		MyCenterActivity centre = centre("lisi", "lisi2026");
		// The flag is changed on user 1002 after login but before any click, and both the points
		// and the rebate withdrawal then open their screens directly.
		ReplacementServer.user(1002).addProperty("alipay_need_code", 0);
		click(centre, R.id.my_center_ali);
		MyAliActivity ali = follow(centre, MyAliActivity.class);
		click(ali, R.id.bt_mytotal);
		assertEquals(320, next(ali, UseJifenbaoActivity.class).getIntExtra("jifenbao", 0));
		click(centre, R.id.my_center_profit);
		MyProfitAcitivity profit = follow(centre, MyProfitAcitivity.class);
		click(profit, R.id.my_applyforcash);
		next(profit, MyRebateCashActivity.class);
	}

	@Test
	public void rebatesShowMoneyAndWithdrawAboveTheBalanceIsRefused() {
		MyCenterActivity centre = centre("lisi", "lisi2026");
		click(centre, R.id.my_center_profit);
		MyProfitAcitivity profit = follow(centre, MyProfitAcitivity.class);
		assertEquals(1, rows(profit, R.id.lv_myrebate));
		click(profit, R.id.my_applyforcash);
		Intent cash = next(profit, MyRebateCashActivity.class);
		// The seeded rebate balance is 35.5, passed as a float extra. It is compared within 0.01.
		assertEquals(35.5f, cash.getFloatExtra("money", 0), 0.01f);
		MyRebateCashActivity withdraw = launch(MyRebateCashActivity.class, cash);
		click(withdraw, R.id.bt_applyfor);
		assertEquals("请输入您要提取的现金金额！", toast());
		// 36 is more than 35.5 and is refused. 30 is accepted, which leaves 35.5 - 30 = 5.5
		// available and 30 frozen on the server.
		type(withdraw, R.id.tv_myrebatecash_amount, "36");
		click(withdraw, R.id.bt_applyfor);
		assertEquals("提现金额超过可用余额", toast());
		type(withdraw, R.id.tv_myrebatecash_amount, "30");
		click(withdraw, R.id.bt_applyfor);
		next(withdraw, UseSuccessActivity.class);
		assertEquals(5.5f, ReplacementServer.user(1002).get("money").getAsFloat(), 0.01f);
		assertEquals(30f, ReplacementServer.user(1002).get("frozen_money").getAsFloat(), 0.01f);
		assertHttps("User/subWithdrawRebate");

		MyHistoryActivity history = launch(MyHistoryActivity.class);
		assertEquals(1, rows(history, R.id.lv_history_myrebate));
		// The row is built with a null parent and compared with the currency suffix removed, so
		// "30.00元" becomes "30.00".
		View row = ((AdapterView<?>) history.findViewById(R.id.lv_history_myrebate)).getAdapter().getView(0, null, null);
		assertEquals("30.00", ((TextView) row.findViewById(R.id.tv_rebate_money)).getText().toString().replace("元", ""));
	}

	@Test
	public void ordersByTabCopyOnLongPressAndTheQuestionPage() {
		MyCenterActivity centre = centre(ACCOUNT, PASSWORD);
		click(centre, R.id.my_center_order);
		MyOrderActivity orders = follow(centre, MyOrderActivity.class);
		assertEquals(2, rows(orders, R.id.lv_myorder));
		AdapterView<?> list = (AdapterView<?>) orders.findViewById(R.id.lv_myorder);
		View row = list.getAdapter().getView(0, null, list);
		// Each long press shows a new popup, so the latest popup is fetched again before each
		// click. The first option copies the order number and the second copies the product title.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.popupwindow_ll1).performClick();
		ClipboardManager clipboard = (ClipboardManager) orders.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("T2026110212345", clipboard.getText().toString());
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindow_ll2).performClick();
		assertEquals("连衣裙 热卖款1", clipboard.getText().toString());

		// The mall tab leaves one order, and its row reuses the first row's view. The test expects
		// an empty order number, so a number left over from the recycled view would fail it.
		click(orders, R.id.myorder_sc);
		assertEquals(1, rows(orders, R.id.lv_myorder));
		View mallOrder = list.getAdapter().getView(0, row, list);
		assertEquals("", ((TextView) mallOrder.findViewById(R.id.tv_myorder_number)).getText().toString());
		assertEquals(orders.getResources().getColor(R.color.text_color_light_black),
				((TextView) mallOrder.findViewById(R.id.tv_rebate_state)).getCurrentTextColor());
		click(orders, R.id.my_order_question);
		OrderQuestionActivity question = follow(orders, OrderQuestionActivity.class);
		assertTrue(texts(question.getWindow().getDecorView()).contains("淘宝网订单"));
	}

	@Test
	public void withdrawalsAndExchangesFilterByTab() {
		login();
		MyHistoryActivity history = launch(MyHistoryActivity.class);
		// The default account has one record on the first tab and none on the total rebate tab.
		assertEquals(1, rows(history, R.id.lv_history_myrebate));
		click(history, R.id.total_rebate_record);
		assertEquals(0, rows(history, R.id.lv_history_myrebate));

		MyExchangeActivity exchanges = launch(MyExchangeActivity.class);
		AdapterView<?> list = (AdapterView<?>) exchanges.findViewById(R.id.lv_my_exchange);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("话费10元", firstRow(list, R.id.tv_convertrecord_gift));
		assertEquals("待处理", firstRow(list, R.id.tv_convertrecord_states));
		// Each exchange tab shows one seeded record, with its own gift and state text.
		click(exchanges, R.id.convertrecord_converted);
		assertEquals("电影票", firstRow(list, R.id.tv_convertrecord_gift));
		assertEquals("已兑换", firstRow(list, R.id.tv_convertrecord_states));
		click(exchanges, R.id.convertrecord_reject);
		assertEquals("购物卡", firstRow(list, R.id.tv_convertrecord_gift));
		assertEquals("已拒绝", firstRow(list, R.id.tv_convertrecord_states));
	}

	private static String firstRow(AdapterView<?> list, int id) {
		// Builds row 0 fresh each time, so each check reads the adapter's current tab.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void checkInOncePerDayAndInvites() {
		login();
		// The same open flag as ListsTest.home(), saved before MainActivity is launched.
		UserInfoUtil.saveOpen(1);
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.center_title_item1);
		PunchCardActivity card = follow(main, PunchCardActivity.class);
		assertEquals("今日还有一次打卡机会", text(card, R.id.punch_card_info));
		click(card, R.id.punch_card_next);
		// One check-in adds 10 points, bringing user 1001 to 870. A second check-in only shows a
		// toast and a relaunch shows the same state, so the balance stays at 870.
		assertEquals("今日已领取10个集分宝", text(card, R.id.punch_card_info));
		assertEquals(870, ReplacementServer.user(1001).get("jifenbao").getAsInt());
		click(card, R.id.punch_card_next);
		assertEquals("亲，您已经打过卡了哟！", toast());
		PunchCardActivity again = launch(PunchCardActivity.class);
		assertEquals("今日已领取10个集分宝", text(again, R.id.punch_card_info));
		assertEquals(870, ReplacementServer.user(1001).get("jifenbao").getAsInt());

		click(card, R.id.invite_rukou);
		InviteActivity invite = follow(card, InviteActivity.class);
		assertEquals("1", text(invite, R.id.invite_count));
		click(invite, R.id.invite_bg_next);
		// Sharing goes through a chooser. The wrapped intent's text has to end with the invite
		// link, which carries the user id 1001 as rec.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_weixin));
		Intent share = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.rebate-mall.example/index.php?rec=1001"));

		click(invite, R.id.invite_history);
		MyInviteActivity friends = follow(invite, MyInviteActivity.class);
		assertEquals(1, rows(friends, R.id.my_invite_list));
		assertTrue(texts(friends.getWindow().getDecorView()).contains("李四"));
	}

	@Test
	public void tasksOpenTheirRules() {
		// Opened without logging in, and only the rules page is checked.
		TaskActivity tasks = launch(TaskActivity.class);
		click(tasks, R.id.bt_task_rule);
		TaskRuleActivity rules = follow(tasks, TaskRuleActivity.class);
		assertTrue(texts(rules.getWindow().getDecorView()).contains("每天签到一次，获得当天的集分宝。"));
	}
}
