/*
 * Follows the app from launch to the home feed and through the main screen. WelcomeActivity closes
 * itself and opens either the first-run guide or, once the open flag is 1, MainActivity. The tests
 * then check the main screen's feed, banners, topic tiles, paging, offline cache, side menu,
 * double-back exit and renewal dialog. Feed data comes from the replacement server, which some
 * tests stop, restart or edit through state() before or during the test.
 */
package com.dorratec.zuigeili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorratec.zuigeili.activity.BannerActivity;
import com.dorratec.zuigeili.activity.ChaofanActivity;
import com.dorratec.zuigeili.activity.EnjoyActivity;
import com.dorratec.zuigeili.activity.FeedbackActivity;
import com.dorratec.zuigeili.activity.MyCenterActivity;
import com.dorratec.zuigeili.activity.StudyActivity;
import com.dorratec.zuigeili.activity.WebActivity;
import com.dorratec.zuigeili.activity.FirstActivity;
import com.dorratec.zuigeili.activity.LoginActivity;
import com.dorratec.zuigeili.activity.MainActivity;
import com.dorratec.zuigeili.activity.NineActivity;
import com.dorratec.zuigeili.activity.WelcomeActivity;
import com.dorratec.zuigeili.app.MyApplication;
import com.dorratec.zuigeili.stub.ReplacementServer;
import com.dorratec.zuigeili.util.UserInfoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start, the first-run guide, the main screen's side menu and the home feed. */
public class StartTest extends AppTestCase {

	/**
	 * With the open flag already 1, WelcomeActivity skips the guide and goes straight to
	 * MainActivity, unlike in the first-run test.
	 */
	private MainActivity startLater() {
		UserInfoUtil.saveOpen(1);
		return follow(launch(WelcomeActivity.class), MainActivity.class);
	}

	private static ListView feed(MainActivity main) {
		return (ListView) main.findViewById(R.id.fragment_conter_list);
	}

	/**
	 * The adapter count minus the list's header views, so only feed rows are counted.
	 */
	private static int rows(MainActivity main) {
		ListView list = feed(main);
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	@Test
	public void firstRunShowsTheGuideThenTheMainScreen() {
		WelcomeActivity welcome = launch(WelcomeActivity.class);
		assertTrue(welcome.isFinishing());
		FirstActivity guide = follow(welcome, FirstActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.first_list);
		// There are four guide pages. The exit button shows only on the last one, index 3, and the
		// dot for the current page gets img_point_on.
		assertEquals(4, pager.getAdapter().getCount());
		View exit = guide.findViewById(R.id.first_exit);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.dot_layout);
		pager.setCurrentItem(2);
		assertEquals(View.GONE, exit.getVisibility());
		assertEquals(R.drawable.img_point_on, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		pager.setCurrentItem(3);
		assertEquals(View.VISIBLE, exit.getVisibility());
		click(exit);
		next(guide, MainActivity.class);
		// Leaving the guide stores the open flag as 1 and a screen width above 0.
		assertEquals(1, UserInfoUtil.getOpen());
		assertTrue(UserInfoUtil.getWidth() > 0);
	}

	@Test
	public void laterRunsGoStraightToTheHomeFeedWithBannersAndTopics() {
		MainActivity main = startLater();
		assertSame(main, MyApplication.currentActivity());
		// The first page of 10 items from Tao/getHomeList fills 5 rows; the offline test below
		// finds those same 10 items cached.
		assertEquals(5, rows(main));
		assertTrue(texts(main.getWindow().getDecorView()).contains("连衣裙 热卖款1"));

		ViewPager banners = (ViewPager) main.findViewById(R.id.viewPager);
		assertEquals(2, banners.getAdapter().getCount());
		// The first banner opens BannerActivity with its title, and with its id as topic_id.
		click(banners.getChildAt(0));
		Intent banner = next(main, BannerActivity.class);
		assertEquals("冬季暖心专场", banner.getStringExtra("title"));
		assertEquals(1, banner.getIntExtra("topic_id", 0));

		click(main, R.id.home_left_topic);
		assertEquals("9块9包邮", next(main, NineActivity.class).getStringExtra("title"));
		click(main, R.id.home_right_down_topic);
		assertEquals("超级返利", next(main, ChaofanActivity.class).getStringExtra("title"));

		// A feed item needs login first; after it, the product page gets tcFrom 206.
		click(main, R.id.item_home1);
		next(main, LoginActivity.class);
		login();
		click(main, R.id.item_home1);
		Intent product = next(main, WebActivity.class);
		assertEquals("206", product.getStringExtra("tcFrom"));
	}

	@Test
	public void fewerThanFiveTopicsStillShowTheFeed() {
		// Removes the fifth topic from the server state, so page 1 carries four topics; the feed
		// must still show its 5 rows.
		ReplacementServer.state().getAsJsonArray("topics").remove(4);
		assertEquals(5, rows(startLater()));
	}

	@Test
	public void scrollingLoadsTheNextPageAndPullingDownReloadsTheFirst() throws Exception {
		MainActivity main = startLater();
		ListView list = feed(main);
		// With the server stopped, reaching the last row loads nothing and the feed stays at 5
		// rows. start() also resets the server to its seed. After the list goes back to the top
		// and down to the last row again, page 2 arrives, making 10 rows.
		ReplacementServer.stop();
		list.setSelection(list.getAdapter().getCount() - 1);
		settle();
		assertEquals(5, rows(main));
		ReplacementServer.start();
		list.setSelection(0);
		settle();
		list.setSelection(list.getAdapter().getCount() - 1);
		settle();
		assertEquals(10, rows(main));

		click(main, R.id.conter_to_top);
		// With no selection the position is negative, and that is read here as the top.
		assertEquals(0, list.getSelectedItemPosition() < 0 ? 0 : list.getSelectedItemPosition());

		// Pulling down reloads page 1 and replaces the list, bringing it back to 5 rows.
		pullDown(main, R.id.fragment_conter_la);
		assertEquals(5, rows(main));
	}

	@Test
	public void withoutTheServerPageOneComesFromTheOfflineCache() {
		// A full first run with the server up, then destroyed, leaves page 1's 10 items in the
		// app's database. A new MainActivity with the server stopped shows them as 5 rows with the
		// same text.
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		first.pause().stop().destroy();
		assertEquals(10, MyApplication.instance.getDbSourceManager().getHomeList().size());

		ReplacementServer.stop();
		MainActivity offline = launch(MainActivity.class);
		assertEquals(5, rows(offline));
		assertTrue(texts(offline.getWindow().getDecorView()).contains("连衣裙 热卖款1"));
	}

	@Test
	public void sideMenuOpensShutsAndLeadsToItsScreens() {
		MainActivity main = startLater();
		View centre = (View) main.findViewById(R.id.center_frame).getParent();
		// The menu opens by scrolling the centre frame's parent to a negative x; the home entry
		// scrolls it back to 0.
		click(main, R.id.btn_menu);
		assertTrue(centre.getScrollX() < 0);
		click(main, R.id.item_menu_home);
		assertEquals(0, centre.getScrollX());

		click(main, R.id.item_menu_category_peishi);
		assertEquals("7", next(main, EnjoyActivity.class).getStringExtra("category"));
		click(main, R.id.item_menu_user);
		next(main, MyCenterActivity.class);
		click(main, R.id.item_menu_jiaocheng);
		next(main, StudyActivity.class);
		// Feedback needs login, while the entries above open without it.
		click(main, R.id.item_menu_feedback);
		next(main, LoginActivity.class);
		login();
		click(main, R.id.item_menu_feedback);
		next(main, FeedbackActivity.class);

		// The first back press only shows a warning toast; the second finishes the activity.
		main.onBackPressed();
		assertEquals("再按一次退出程序", toast());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void theExpiredVersionShowsTheRenewalDialog() {
		// The version check always answers expired, so starting shows the renewal dialog. Its OK
		// button opens the renewal page through ACTION_VIEW.
		MainActivity main = startLater();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(texts(dialog.getWindow().getDecorView()).get(1).startsWith("版本已到期，请续费！"));
		click(dialog.findViewById(R.id.dialog_ok));
		Intent renew = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, renew.getAction());
		assertEquals("http://www.rebate-mall.example/renew.html", renew.getDataString());
	}
}
