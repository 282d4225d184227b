/*
 * Walks through the app once as a user would and prints each screen with show() instead of
 * asserting, so its output can be read to see what the app displays. After the guide, main stays
 * the activity on which tabs and menu entries are clicked, and each target screen is taken from it
 * with follow(). The only checks are that a launch intent exists and the casts and lookups the
 * walk makes.
 */
package com.dorratec.zuigeili;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dorratec.zuigeili.activity.FeedbackActivity;
import com.dorratec.zuigeili.activity.FirstActivity;
import com.dorratec.zuigeili.activity.LoginActivity;
import com.dorratec.zuigeili.activity.MallActivity;
import com.dorratec.zuigeili.activity.MyCenterActivity;
import com.dorratec.zuigeili.activity.NineActivity;
import com.dorratec.zuigeili.activity.PunchCardActivity;
import com.dorratec.zuigeili.activity.SearchActivity;
import com.dorratec.zuigeili.activity.SearchResultActivity;
import com.dorratec.zuigeili.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): launches the manifest's launcher activity with the backend replacement up,
 * goes through the first-run guide to the main screen and on through the app as a user would, and prints
 * what each screen shows.
 */
public class StartTour extends AppTestCase {

	/**
	 * Walks the view tree depth first and writes one line for each visible AdapterView, named by
	 * its resource entry name, counting 0 rows when it has no adapter. The children of hidden
	 * groups are still visited.
	 */
	private static void rows(View view, StringBuilder out) {
		if (view instanceof AdapterView && view.getVisibility() == View.VISIBLE) {
			AdapterView<?> list = (AdapterView<?>) view;
			out.append("  list ").append(view.getResources().getResourceEntryName(view.getId())).append(": ")
					.append(list.getAdapter() == null ? 0 : list.getAdapter().getCount()).append(" rows\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				rows(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	static void show(Activity screen) {
		View root = screen.getWindow().getDecorView();
		// Prints the screen's class name, every text that texts() finds, and then the list lines
		// from rows().
		StringBuilder out = new StringBuilder("\n== " + screen.getClass().getSimpleName() + "\n");
		out.append("  texts: ").append(texts(root)).append('\n');
		rows(root, out);
		System.out.print(out);
	}

	@Test
	public void tour() throws Exception {
		// The start activity comes from the package manager's launch intent, so the tour begins
		// wherever the manifest points rather than at a named class.
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull(start);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(start.getComponent().getClassName());
		Activity welcome = launch(launcher, start);
		show(welcome);

		FirstActivity guide = follow(welcome, FirstActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.first_list);
		// Each guide page is selected and printed in turn before the exit button on the last page
		// is clicked.
		for (int page = 0; page < pages.getAdapter().getCount(); page++) {
			pages.setCurrentItem(page);
			System.out.print("\n  guide page " + (page + 1));
			show(guide);
		}
		click(guide, R.id.first_exit);
		MainActivity main = follow(guide, MainActivity.class);
		show(main);
		// Prints the latest dialog's texts, the renewal notice in StartTest, and dismisses it
		// before the side menu is opened.
		System.out.println("  dialog: " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
		ShadowDialog.getLatestDialog().dismiss();
		click(main, R.id.btn_menu);
		System.out.print("\n  side menu opened");
		show(main);
		click(main, R.id.item_menu_home);

		click(main, R.id.home_left_topic);
		show(follow(main, NineActivity.class));
		click(main, R.id.center_title_item3);
		show(follow(main, MallActivity.class));

		click(main, R.id.center_title_item4);
		MyCenterActivity centre = follow(main, MyCenterActivity.class);
		show(centre);
		// Logs in through the user centre's form with the test account; a fresh MyCenterActivity
		// is then launched to print the signed-in state.
		click(centre, R.id.my_center_account_login);
		LoginActivity login = follow(centre, LoginActivity.class);
		type(login, R.id.login_account, ACCOUNT);
		type(login, R.id.login_password, PASSWORD);
		show(login);
		click(login, R.id.login_commit);
		System.out.println("  toast: " + toast());
		show(launch(MyCenterActivity.class));

		click(main, R.id.center_title_item2);
		SearchActivity search = follow(main, SearchActivity.class);
		show(search);
		type(search, R.id.search_title_info, "连衣裙");
		click(search, R.id.bt_fanlib_search);
		show(follow(search, SearchResultActivity.class));

		click(main, R.id.center_title_item1);
		PunchCardActivity card = follow(main, PunchCardActivity.class);
		// The punch card's next control is clicked before the screen is printed.
		click(card, R.id.punch_card_next);
		show(card);
		click(main, R.id.item_menu_feedback);
		show(follow(main, FeedbackActivity.class));
	}
}
