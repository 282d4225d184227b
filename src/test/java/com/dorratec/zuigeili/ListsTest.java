/*
 * Robolectric tests that open the product-list screens from the home screen and check what each
 * one shows and where its taps lead. The helpers build on one another: home() stores an open flag
 * and launches MainActivity, item() reads a row's HomeModel from the list's adapter, and tap()
 * clicks a row and then settles. scrollToEnd() fires the list's own scroll listener to make the
 * screen load its next page. The expected counts come from ReplacementServer's seeded products,
 * and twelveMore() adds to that state, so it has to run before the screens that load it are
 * launched.
 */
package com.dorratec.zuigeili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.dorratec.zuigeili.activity.BannerActivity;
import com.dorratec.zuigeili.activity.ChaofanActivity;
import com.dorratec.zuigeili.activity.EnjoyActivity;
import com.dorratec.zuigeili.activity.ExclusiveActivity;
import com.dorratec.zuigeili.activity.LoginActivity;
import com.dorratec.zuigeili.activity.MainActivity;
import com.dorratec.zuigeili.activity.MiaoshaActivity;
import com.dorratec.zuigeili.activity.NineActivity;
import com.dorratec.zuigeili.activity.NineteenActivity;
import com.dorratec.zuigeili.activity.RemaiActivity;
import com.dorratec.zuigeili.activity.StudyActivity;
import com.dorratec.zuigeili.activity.WebActivity;
import com.dorratec.zuigeili.json.model.HomeModel;
import com.dorratec.zuigeili.receiver.NotifyReceiver;
import com.dorratec.zuigeili.stub.ReplacementServer;
import com.dorratec.zuigeili.util.UserInfoUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The product lists: topics, banner page, categories, flash sale, tutorial. */
public class ListsTest extends AppTestCase {

	/**
	 * Every test that starts from the home screen comes through here, so the open flag is already
	 * saved as 1 when MainActivity is created.
	 */
	private static MainActivity home() {
		UserInfoUtil.saveOpen(1);
		return launch(MainActivity.class);
	}

	/**
	 * The cast assumes the adapter behind this id holds HomeModel rows, and position must be below
	 * getCount(). It also depends on the adapter mapping positions straight to products, which is
	 * why the header-bearing lists elsewhere are counted instead.
	 */
	private static HomeModel item(Activity screen, int id, int position) {
		return (HomeModel) list(screen, id).getAdapter().getItem(position);
	}

	/** Scrolls the list to its end as a finger would, and lets the screen load what that asks for. */
	static void scrollToEnd(Activity screen, int id) {
		// The id must name an AbsListView, either a list or a grid, or this cast throws.
		AbsListView list = (AbsListView) screen.findViewById(id);
		// Selects the last row as the current item. With an empty adapter the index would be -1.
		list.setSelection(list.getAdapter().getCount() - 1);
		// Lets layout and any posted work finish before the scroll listener is told the scroll has
		// stopped.
		settle();
		try {
			// The screen's scroll listener is kept only in AbsListView's private mOnScrollListener
			// field. Reading it by reflection and calling it with SCROLL_STATE_IDLE runs the
			// screen's own end-of-scroll code, which setSelection alone does not do.
			java.lang.reflect.Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
			field.setAccessible(true);
			((AbsListView.OnScrollListener) field.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		} catch (ReflectiveOperationException e) {
			// A missing or inaccessible field then fails the test as an AssertionError instead of
			// a checked exception.
			throw new AssertionError(e);
		}
		// The second settle runs whatever page load the listener started, so callers can read the
		// new adapter count right after this returns.
		settle();
	}

	/**
	 * The click passes a null view and uses the position as the row id, so the screen's item
	 * listener has to work from the position alone.
	 */
	private static void tap(Activity screen, int id, int position) {
		AdapterView<?> list = list(screen, id);
		list.performItemClick(null, position, position);
		settle();
	}

	@Test
	public void nineSortsByItsTabsAndOpensAProductOnlyWhenLoggedIn() {
		MainActivity main = home();
		click(main, R.id.home_left_topic);
		NineActivity nine = follow(main, NineActivity.class);
		assertEquals("9块9包邮", text(nine, R.id.title_text));
		ListAdapter adapter = (ListAdapter) list(nine, R.id.nine_grid).getAdapter();
		// The seeded data holds eight products for this topic.
		assertEquals(8, adapter.getCount());

		// The first click on the sort header should order rows by now_price, lowest first. Each
		// adjacent pair is checked, and the price strings are parsed as floats: for example "9.9"
		// then "12.5" passes.
		click(nine, R.id.nine_title_lin);
		for (int i = 1; i < adapter.getCount(); i++) {
			assertTrue(Float.parseFloat(item(nine, R.id.nine_grid, i - 1).now_price)
					<= Float.parseFloat(item(nine, R.id.nine_grid, i).now_price));
		}
		// A second click reverses the order, and only the first two rows are compared here.
		click(nine, R.id.nine_title_lin);
		assertTrue(Float.parseFloat(item(nine, R.id.nine_grid, 0).now_price)
				>= Float.parseFloat(item(nine, R.id.nine_grid, 1).now_price));

		// A pull-to-refresh reloads the first page in place of the old one, so the count stays at
		// eight instead of growing to sixteen.
		pullDown(nine, R.id.nine_la);
		assertEquals(8, adapter.getCount());

		// While logged out, a tap on a product leads to the login screen. After login() the same
		// tap opens WebActivity, carrying the row's num_iid and the source code "207".
		tap(nine, R.id.nine_grid, 0);
		next(nine, LoginActivity.class);
		login();
		tap(nine, R.id.nine_grid, 0);
		Intent product = next(nine, WebActivity.class);
		assertEquals(item(nine, R.id.nine_grid, 0).num_iid, product.getStringExtra("numIid"));
		assertEquals("207", product.getStringExtra("tcFrom"));
	}

	/** Twelve more products of a topic kind (biz_type) or a category, so that its list has two pages. */
	private static void twelveMore(String field, int value) {
		// Clones the first seeded product twelve times, with ids such as "biz_type3-0" to
		// "biz_type3-11". Both biz_type and category are reset to 0 before the chosen field is
		// set, so each copy belongs only to the kind or category asked for and not to the
		// original's.
		JsonArray products = ReplacementServer.state().getAsJsonArray("products");
		for (int i = 0; i < 12; i++) {
			JsonObject copy = products.get(0).getAsJsonObject().deepCopy();
			copy.addProperty("num_iid", field + value + "-" + i);
			copy.addProperty("biz_type", 0);
			copy.addProperty("category", 0);
			copy.addProperty(field, value);
			products.add(copy);
		}
	}

	/** Loads the second page, goes back to the top and scrolls down again: the second page does not come twice. */
	private static void backToTopKeepsThePage(Activity screen, int id) {
		// Records the count after the second page has loaded, returns to the top and scrolls to
		// the end again. If the count is unchanged, the page number was not reset, so the same
		// page was not fetched twice.
		scrollToEnd(screen, id);
		int count = list(screen, id).getAdapter().getCount();
		click(screen, R.id.nine_to_top);
		scrollToEnd(screen, id);
		assertEquals(count, list(screen, id).getAdapter().getCount());
	}

	@Test
	public void backToTopKeepsTheListsPage() {
		// Seeding happens before home(), so every screen opened below finds more than one page on
		// its first load. biz_type values 2 to 6 each get twelve extra products, and so does
		// category 7.
		for (int biz = 2; biz <= 6; biz++) {
			twelveMore("biz_type", biz);
		}
		twelveMore("category", 7);
		MainActivity main = home();
		click(main, R.id.home_left_topic);
		// The same nine_to_top button id and helper are used for all six screens. Only the Chaofan
		// screen uses a different list id.
		backToTopKeepsThePage(follow(main, NineActivity.class), R.id.nine_grid);
		click(main, R.id.home_middle_up_topic);
		backToTopKeepsThePage(follow(main, RemaiActivity.class), R.id.nine_grid);
		click(main, R.id.home_right_up_topic);
		backToTopKeepsThePage(follow(main, ExclusiveActivity.class), R.id.nine_grid);
		click(main, R.id.home_middle_down_topic);
		backToTopKeepsThePage(follow(main, NineteenActivity.class), R.id.nine_grid);
		click(main, R.id.home_right_down_topic);
		backToTopKeepsThePage(follow(main, ChaofanActivity.class), R.id.chaofan_product_list);
		click(main, R.id.item_menu_category_peishi);
		backToTopKeepsThePage(follow(main, EnjoyActivity.class), R.id.nine_grid);
	}

	@Test
	public void everyTopicTileOpensItsListWithItsTitle() {
		MainActivity main = home();
		click(main, R.id.home_middle_up_topic);
		RemaiActivity remai = follow(main, RemaiActivity.class);
		assertEquals("今日热卖", text(remai, R.id.title_text));
		// Each topic in the seeded data has seven products, so every tile's list is expected to
		// show seven rows.
		assertEquals(7, list(remai, R.id.nine_grid).getAdapter().getCount());

		click(main, R.id.home_right_up_topic);
		ExclusiveActivity exclusive = follow(main, ExclusiveActivity.class);
		assertEquals(7, list(exclusive, R.id.nine_grid).getAdapter().getCount());
		// The Exclusive list also sends a logged-out tap to the login screen.
		tap(exclusive, R.id.nine_grid, 0);
		next(exclusive, LoginActivity.class);

		click(main, R.id.home_middle_down_topic);
		NineteenActivity nineteen = follow(main, NineteenActivity.class);
		assertEquals("19块9特卖", text(nineteen, R.id.title_text));
		assertEquals(7, list(nineteen, R.id.nine_grid).getAdapter().getCount());

		click(main, R.id.home_right_down_topic);
		ChaofanActivity chaofan = follow(main, ChaofanActivity.class);
		AdapterView<?> products = list(chaofan, R.id.chaofan_product_list);
		// A ListView with header views reports them in its adapter count, so the headers are
		// subtracted to leave only product rows. For example, eight entries with one header give
		// seven products.
		assertEquals(7, products.getAdapter().getCount() - ((android.widget.ListView) products).getHeaderViewsCount());
	}

	@Test
	public void aBannerOpensItsTopicPage() {
		MainActivity main = home();
		// The ViewPager's first child is the first banner page, and clicking it should open that
		// banner's topic screen.
		click(((ViewPager) main.findViewById(R.id.viewPager)).getChildAt(0));
		BannerActivity banner = follow(main, BannerActivity.class);
		assertEquals("冬季暖心专场", text(banner, R.id.title_text));
		android.widget.ListView products = (android.widget.ListView) banner.findViewById(R.id.topic_product_list);
		assertEquals(3, products.getAdapter().getCount() - products.getHeaderViewsCount());

		// topic_id 99 is not in the seeded topics, so the screen is expected to report a missing
		// topic in a toast instead of showing a list.
		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), BannerActivity.class);
		unknown.putExtra("title", "?");
		unknown.putExtra("topic_id", 99);
		launch(BannerActivity.class, unknown);
		assertEquals("专题不存在", toast());
	}

	@Test
	public void categoriesFilterPageAndThePickerHighlightsTheCurrentOne() {
		MainActivity main = home();
		click(main, R.id.item_menu_category_all);
		EnjoyActivity all = follow(main, EnjoyActivity.class);
		// The "all" category shows ten products per page, so scrolling to the end adds a second
		// page and brings the count to twenty.
		assertEquals(10, list(all, R.id.nine_grid).getAdapter().getCount());
		scrollToEnd(all, R.id.nine_grid);
		assertEquals(20, list(all, R.id.nine_grid).getAdapter().getCount());

		click(main, R.id.item_menu_category_peishi);
		EnjoyActivity peishi = follow(main, EnjoyActivity.class);
		int count = list(peishi, R.id.nine_grid).getAdapter().getCount();
		assertEquals(4, count);
		for (int i = 0; i < count; i++) {
			// Every row of this category has to be one of four seeded product words followed by a
			// space, which proves the list is filtered and not just shortened.
			assertTrue(item(peishi, R.id.nine_grid, i).title.matches("(项链|手表|耳钉|围巾) .*"));
		}

		click(peishi, R.id.category_tao);
		Dialog picker = ShadowDialog.getLatestDialog();
		// The picker marks the current category with a ColorDrawable in bg_color. The other
		// options keep a null background, so both checks only hold while the current category is
		// the one highlighted.
		int highlight = peishi.getResources().getColor(R.color.bg_color);
		assertEquals(highlight, ((ColorDrawable) picker.findViewById(R.id.dialog_kind_enjoy_decorate).getBackground()).getColor());
		assertTrue(picker.findViewById(R.id.dialog_kind_enjoy_date).getBackground() == null);
		// Picking another entry in the dialog reloads the same screen with that category's five
		// products. No new activity is started.
		click(picker.findViewById(R.id.dialog_kind_enjoy_date));
		assertEquals(5, list(peishi, R.id.nine_grid).getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			assertTrue(item(peishi, R.id.nine_grid, i).title.matches("(蓝牙耳机|充电宝|数据线|手机壳|鼠标) .*"));
		}
	}

	/** What the flash sale's countdown shows once it next changes from shown (the timer runs in real time). */
	private static String tick(Activity sale, String shown) throws InterruptedException {
		// The countdown follows the real clock, so this polls for at most three seconds. Each 50
		// ms it sleeps and advances the main looper by 50 ms so that posted updates run. If
		// nothing changes in time, the unchanged text is returned and the caller's assertion
		// fails.
		long end = System.currentTimeMillis() + 3000;
		while (text(sale, R.id.miaosha_countdown_time).equals(shown) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
		return text(sale, R.id.miaosha_countdown_time);
	}

	@Test
	public void flashSaleShowsItemStatesAndTogglesReminders() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiaoshaActivity.class);
		intent.putExtra("title", "限时秒杀");
		MiaoshaActivity sale = launch(MiaoshaActivity.class, intent);
		// Launched directly with only a title extra, so no home screen is involved.
		assertEquals("10:00场", text(sale, R.id.miaosha_time));
		// one hour to go counts down through 00:59:59, a second a tick
		String shown = tick(sale, "");
		assertTrue(shown, shown.startsWith("00:59:"));
		// The seconds field starts at index 6, so "00:59:42" gives 42, and the next tick must then
		// read "00:59:41".
		int second = Integer.parseInt(shown.substring(6));
		assertEquals(String.format("00:59:%02d", second - 1), tick(sale, shown));
		AdapterView<?> grid = list(sale, R.id.nine_grid);
		assertEquals(5, grid.getAdapter().getCount());
		// Rows are built fresh with a null convertView, which shows how each item state is drawn.
		// Row 1 is seeded as sold out and row 2 as not yet started.
		View soldOut = grid.getAdapter().getView(1, null, grid);
		assertEquals("已抢光", ((android.widget.TextView) soldOut.findViewById(R.id.miaosha_product_button)).getText().toString());
		assertEquals("09:35 抢光", ((android.widget.TextView) soldOut.findViewById(R.id.miaosha_product_date)).getText().toString());
		View upcoming = grid.getAdapter().getView(2, null, grid);
		assertEquals("提醒我", ((android.widget.TextView) upcoming.findViewById(R.id.miaosha_product_button)).getText().toString());
		assertEquals("20:00 开抢", ((android.widget.TextView) upcoming.findViewById(R.id.miaosha_product_date)).getText().toString());

		// Setting a reminder stores the row's num_iid in the remind_list preference, changes the
		// button text and schedules one alarm. A second reminder on row 4 brings the alarm count
		// to two.
		grid.performItemClick(upcoming, 2, 2);
		assertEquals(java.util.Collections.singletonList(item(sale, R.id.nine_grid, 2).num_iid),
				UserInfoUtil.getSharedPreferenceArray("remind_list"));
		assertEquals("取消提醒", ((android.widget.TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.miaosha_product_button)).getText().toString());
		AlarmManager alarms = (AlarmManager) sale.getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		// The saved intent of the next alarm's PendingIntent is handed straight to NotifyReceiver,
		// so delivery is tested without waiting for the alarm. One notification is expected.
		Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		new NotifyReceiver().onReceive(sale, fired);
		NotificationManager notifications = (NotificationManager) sale.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());

		// A second click on the same upcoming row cancels its reminder and removes its id from
		// remind_list.
		grid.performItemClick(upcoming, 2, 2);
		assertFalse(UserInfoUtil.getSharedPreferenceArray("remind_list").contains(item(sale, R.id.nine_grid, 2).num_iid));

		// Once logged in, a sold-out row only shows a toast. Row 0 opens WebActivity with source
		// code "211" and adds no reminder.
		login();
		grid.performItemClick(soldOut, 1, 1);
		assertTrue(ShadowToast.showedToast("宝贝已抢光，下次早点来哦！"));
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals("211", next(sale, WebActivity.class).getStringExtra("tcFrom"));
		assertFalse(UserInfoUtil.getSharedPreferenceArray("remind_list").contains(item(sale, R.id.nine_grid, 0).num_iid));

		// Refreshing the flash sale replaces its five rows instead of appending to them.
		pullDown(sale, R.id.nine_la);
		assertEquals(5, grid.getAdapter().getCount());
	}

	@Test
	public void tutorialPagesThroughSixStepsWithTheirTitles() {
		MainActivity main = home();
		click(main, R.id.item_menu_jiaocheng);
		StudyActivity study = follow(main, StudyActivity.class);
		ViewPager pages = (ViewPager) study.findViewById(R.id.study_list);
		assertEquals(6, pages.getAdapter().getCount());
		// Pages are 0-based, so index 5 is the sixth and last step. settle() lets the pager build
		// that page before its texts are collected.
		pages.setCurrentItem(5);
		settle();
		List<String> shown = texts(study.getWindow().getDecorView());
		// The collected texts are passed as the assertion message so that a failure shows what was
		// on screen.
		assertTrue(shown.toString(), shown.contains("第六步：申请提现到支付宝"));
	}
}
