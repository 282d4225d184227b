/*
 * Drives the shopping screens through Robolectric against the replacement server and checks where
 * each tap or search leads, mostly by the extras of the next started activity. The screens covered
 * are the hot-keyword search, the two keyword result grids with paging and price order, the
 * product web page and where it sends links, and the mall's shop tabs. Where a screen needs an
 * account, a tap made before login() is expected to open LoginActivity, and the same tap after
 * login() reaches the real target. Several expected URLs and messages are exactly what the
 * replacement server's handlers build, so a change to its answers shows up here.
 */
package com.dorratec.zuigeili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.dorratec.zuigeili.activity.LoginActivity;
import com.dorratec.zuigeili.activity.MainActivity;
import com.dorratec.zuigeili.activity.MallActivity;
import com.dorratec.zuigeili.activity.SearchActivity;
import com.dorratec.zuigeili.activity.SearchResultActivity;
import com.dorratec.zuigeili.activity.StudyActivity;
import com.dorratec.zuigeili.activity.TaoSearchResultActivity;
import com.dorratec.zuigeili.activity.WebActivity;
import com.dorratec.zuigeili.activity.WebJumpActivity;
import com.dorratec.zuigeili.json.model.HomeModel;
import com.dorratec.zuigeili.json.model.SearchModel;
import com.dorratec.zuigeili.json.model.MallModel;
import com.dorratec.zuigeili.util.UserInfoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashSet;
import java.util.Set;

/** Search, its results, the Taobao search, the product page and the mall. */
public class ShoppingTest extends AppTestCase {

	/**
	 * Saves the open flag as 1, the value StartTest expects once the first-run guide has been
	 * left, before the main screen is launched directly.
	 */
	private static MainActivity home() {
		UserInfoUtil.saveOpen(1);
		return launch(MainActivity.class);
	}

	/**
	 * WebActivity and WebJumpActivity both carry the web_news id, so this one helper reads what
	 * either page loaded.
	 */
	private static ShadowWebView web(Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.web_news));
	}

	/**
	 * The extra's key decides what the tests expect the page to load: numIid for a rebate item,
	 * taoUrl for a Taobao search, mallUrl for a shop.
	 */
	private static Intent product(String key, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
		intent.putExtra(key, value);
		return intent;
	}

	/** How many different items the list shows. */
	private static int distinct(AdapterView<?> grid) {
		// Counts distinct num_iid values, so an item shown twice counts once. With pages of 10, a
		// result of 30 means three pages arrived and none of them came back twice. The grid must
		// hold SearchModel or HomeModel items; any other type fails the cast.
		Set<String> items = new HashSet<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object item = grid.getAdapter().getItem(i);
			items.add(item instanceof SearchModel ? ((SearchModel) item).num_iid : ((HomeModel) item).num_iid);
		}
		return items.size();
	}

	/**
	 * Before login, both a tapped keyword and a typed search lead to LoginActivity. After login,
	 * tapped, typed and Enter-key searches open SearchResultActivity with the keyword as the key
	 * extra, while 飞机 goes to a Taobao web search instead.
	 */
	@Test
	public void searchShowsHotKeywordsAndSearchesTypedOrTappedOnes() {
		MainActivity main = home();
		click(main, R.id.center_title_item2);
		SearchActivity search = follow(main, SearchActivity.class);
		ViewGroup keywords = (ViewGroup) search.findViewById(R.id.search_lins);
		// search_lins holds rows of keyword cells, as the taps below show, and texts() flattens
		// them in order, so the first row starts 连衣裙, 运动鞋.
		assertEquals("[连衣裙, 运动鞋, 面膜, 蓝牙耳机, 坚果, 手表, 洗衣液, 卫衣]", texts(keywords).toString());

		// This is the first cell of the first row, 连衣裙; tapped while logged out, it is expected to
		// open LoginActivity rather than a search.
		click(((ViewGroup) keywords.getChildAt(0)).getChildAt(0).findViewById(R.id.item_text_info));
		next(search, LoginActivity.class);
		type(search, R.id.search_title_info, "连衣裙");
		click(search, R.id.bt_fanlib_search);
		next(search, LoginActivity.class);

		login();
		// After login, the second cell, 运动鞋, is passed on unchanged as the key extra.
		click(((ViewGroup) keywords.getChildAt(0)).getChildAt(1).findViewById(R.id.item_text_info));
		assertEquals("运动鞋", next(search, SearchResultActivity.class).getStringExtra("key"));

		type(search, R.id.search_title_info, "T恤");
		// The Enter key on the input field is expected to search just as the button does.
		search.findViewById(R.id.search_title_info).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		settle();
		assertEquals("T恤", next(search, SearchResultActivity.class).getStringExtra("key"));

		type(search, R.id.search_title_info, "飞机");
		click(search, R.id.bt_fanlib_search);
		// The expected taoUrl has the exact form that the replacement server's
		// Search/searchByKeyword adds as search_url when no product title contains the keyword.
		// The keyword travels with it as search_keyword.
		Intent taobao = next(search, WebActivity.class);
		assertEquals("http://s8.m.taobao.com/munion/search.htm?q=飞机", taobao.getStringExtra("taoUrl"));
		assertEquals("飞机", taobao.getStringExtra("search_keyword"));

		click(search, R.id.search_help_more);
		next(search, StudyActivity.class);
	}

	/**
	 * An empty box and a pasted item link both get the same refusal toast, and neither starts an
	 * activity.
	 */
	@Test
	public void emptyOrLinkInputIsRefused() {
		login();
		SearchActivity search = launch(SearchActivity.class);
		click(search, R.id.bt_fanlib_search);
		assertEquals("请搜索淘宝或天猫“宝贝名称”拿返利", toast());
		type(search, R.id.search_title_info, "http://item.taobao.com/1");
		click(search, R.id.bt_fanlib_search);
		assertEquals("请搜索淘宝或天猫“宝贝名称”拿返利", toast());
		// This is checked once, after both clicks: a start from either refused search would still
		// be queued here and make the value non-null.
		assertEquals(null, shadowOf(search).getNextStartedActivity());
	}

	/**
	 * The grid grows 10 at a time, the replacement server's PAGE_SIZE: 10 on launch and 20 after
	 * scrolling to the end. After the jump to the top and a second scroll there are 30 distinct
	 * items, so the pages already loaded are kept and the next scroll brings page 3.
	 */
	@Test
	public void searchResultsSortPageAndOpenAProduct() {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
		intent.putExtra("key", "热卖款");
		SearchResultActivity results = launch(SearchResultActivity.class, intent);
		AdapterView<?> grid = list(results, R.id.result_grid);
		assertEquals(10, grid.getAdapter().getCount());
		ListsTest.scrollToEnd(results, R.id.result_grid);
		assertEquals(20, grid.getAdapter().getCount());
		click(results, R.id.result_to_top);
		ListsTest.scrollToEnd(results, R.id.result_grid);
		assertEquals(30, distinct(grid));
		click(results, R.id.search_result_title_del);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The price header toggles the order. The first tap reloads page 1 in rising price,
		// checked pair by pair over all 10 items. The second tap turns it to falling, and that is
		// checked on the first and last items only.
		click(results, R.id.result_title_lin);
		assertEquals(10, grid.getAdapter().getCount());
		for (int i = 1; i < 10; i++) {
			assertTrue(((SearchModel) grid.getAdapter().getItem(i - 1)).price <= ((SearchModel) grid.getAdapter().getItem(i)).price);
		}
		click(results, R.id.result_title_lin);
		assertTrue(((SearchModel) grid.getAdapter().getItem(0)).price >= ((SearchModel) grid.getAdapter().getItem(9)).price);

		// A keyword typed on the results screen replaces the grid; the test relies on the seed
		// catalogue giving exactly one match for 面膜.
		type(results, R.id.search_result_title_info, "面膜");
		click(results, R.id.bt_result_fanlib_search);
		assertEquals(1, grid.getAdapter().getCount());
		// performItemClick with a null view goes straight to the grid's item listener. The product
		// page then gets tcFrom 209 and the tapped item's num_iid as numIid.
		grid.performItemClick(null, 0, 0);
		Intent product = next(results, WebActivity.class);
		assertEquals("209", product.getStringExtra("tcFrom"));
		assertEquals(((SearchModel) grid.getAdapter().getItem(0)).num_iid, product.getStringExtra("numIid"));
	}

	/**
	 * These are the same paging checks for TaoSearchResultActivity, which takes its keyword under
	 * the extra keyword rather than key. Its items open the product page with tcFrom 222.
	 */
	@Test
	public void taobaoKeywordResultsPageSearchAgainAndOpen() {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaoSearchResultActivity.class);
		intent.putExtra("keyword", "热卖款");
		TaoSearchResultActivity results = launch(TaoSearchResultActivity.class, intent);
		AdapterView<?> grid = list(results, R.id.result_grid);
		assertEquals(10, grid.getAdapter().getCount());
		ListsTest.scrollToEnd(results, R.id.result_grid);
		assertEquals(20, grid.getAdapter().getCount());
		click(results, R.id.result_to_top);
		ListsTest.scrollToEnd(results, R.id.result_grid);
		assertEquals(30, distinct(grid));

		type(results, R.id.search_result_title_info, "手表");
		click(results, R.id.bt_result_fanlib_search);
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals("222", next(results, WebActivity.class).getStringExtra("tcFrom"));
	}

	/**
	 * The page loads the address that the replacement server's ConvertTaobao/danpin builds from
	 * num_iid and tc: with numIid 41000 and tcFrom 206, that is t?e=41000&tc=206.
	 */
	@Test
	public void productPageLoadsTheRebateAddressAndHandsItemsToTaobao() {
		Intent intent = product("numIid", "41000");
		intent.putExtra("tcFrom", "206");
		WebActivity page = launch(WebActivity.class, intent);
		assertEquals("返利模式购买", text(page, R.id.title_text));
		assertEquals("http://s.click.taobao.com/t?e=41000&tc=206", web(page).getLastLoadedUrl());

		WebView view = (WebView) page.findViewById(R.id.web_news);
		// Calling the client's shouldOverrideUrlLoading plays the part of a tapped link; an
		// ordinary page is then loaded in the same WebView.
		web(page).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.rebate-mall.example/help.html");
		assertEquals("http://www.rebate-mall.example/help.html", web(page).getLastLoadedUrl());
		// the pages that the WebView went through
		web(page).pushEntryToHistory("http://s.click.taobao.com/t?e=41000&tc=206");
		web(page).pushEntryToHistory("http://www.rebate-mall.example/help.html");
		// Each toolbar button is expected to call goBack, goForward or reload exactly once.
		click(page, R.id.back_web);
		click(page, R.id.forward_web);
		click(page, R.id.refresh_web);
		assertEquals(1, web(page).getGoBackInvocations());
		assertEquals(1, web(page).getGoForwardInvocations());
		assertEquals(1, web(page).getReloadInvocations());

		// Once a package named com.taobao.taobao is installed, an item detail link is not loaded
		// in the page. Instead it is started for result with http swapped for taobao, keeping
		// host, path and query.
		PackageInfo taobao = new PackageInfo();
		taobao.packageName = "com.taobao.taobao";
		shadowOf(page.getPackageManager()).installPackage(taobao);
		web(page).getWebViewClient().shouldOverrideUrlLoading(view, "http://h5.m.taobao.com/awp/core/detail.htm?id=41000");
		assertEquals("taobao://h5.m.taobao.com/awp/core/detail.htm?id=41000",
				shadowOf(page).getNextStartedActivityForResult().intent.getDataString());
	}

	/**
	 * An item without rebate shows the fail text that ConvertTaobao/danpin gives when no product
	 * has that num_iid. An intent with no extras toasts and finishes the page. A taoUrl page
	 * titles itself as the Taobao search and sends s.click links on to WebJumpActivity. A mallUrl
	 * is loaded as given.
	 */
	@Test
	public void productPageRulesUnknownItemsMissingParametersAndSearchLinks() {
		Intent unknown = product("numIid", "1");
		unknown.putExtra("tcFrom", "206");
		launch(WebActivity.class, unknown);
		assertEquals("该宝贝暂无返利", toast());

		WebActivity empty = launch(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class));
		assertEquals("请求参数不完整", toast());
		assertTrue(empty.isFinishing());

		Intent search = product("taoUrl", "http://s8.m.taobao.com/munion/search.htm?q=飞机");
		search.putExtra("search_keyword", "飞机");
		WebActivity page = launch(WebActivity.class, search);
		assertEquals("搜索结果 - 淘宝网", text(page, R.id.title_text));
		assertEquals("http://s8.m.taobao.com/munion/search.htm?q=飞机", web(page).getLastLoadedUrl());
		web(page).getWebViewClient().shouldOverrideUrlLoading((WebView) page.findViewById(R.id.web_news), "http://s.click.taobao.com/t?e=9");
		Intent jump = next(page, WebJumpActivity.class);
		assertEquals("http://s.click.taobao.com/t?e=9", jump.getStringExtra("jumpTaoClientUrl"));
		// Launching the very intent that was started shows that WebJumpActivity loads
		// jumpTaoClientUrl unchanged.
		WebJumpActivity jumping = launch(WebJumpActivity.class, jump);
		assertEquals("http://s.click.taobao.com/t?e=9", web(jumping).getLastLoadedUrl());

		WebActivity mall = launch(WebActivity.class, product("mallUrl", "http://mall.rebate-mall.example/go/1"));
		assertEquals("http://mall.rebate-mall.example/go/1", web(mall).getLastLoadedUrl());
	}

	/**
	 * The first tab lists 5 shops, and the second and third 2 each. The replacement server's
	 * Mall/getList sorts a cid's shops by commission, highest first, so item 0 is the tab's
	 * best-paying shop. Tapping a shop needs login; after it, WebActivity gets that shop's
	 * mallUrl.
	 */
	@Test
	public void mallTabsListShopsByCidAndOpenThemWhenLoggedIn() {
		MainActivity main = home();
		click(main, R.id.center_title_item3);
		MallActivity mall = follow(main, MallActivity.class);
		AdapterView<?> grid = list(mall, R.id.mall_grid);
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("示例服饰", ((MallModel) grid.getAdapter().getItem(0)).mall_name);
		click(mall, R.id.mall_title2);
		assertEquals(2, grid.getAdapter().getCount());
		click(mall, R.id.mall_title3);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("示例数码", ((MallModel) grid.getAdapter().getItem(0)).mall_name);
		// The commission label is searched for anywhere on the screen, not in one particular cell.
		assertTrue(texts(mall.getWindow().getDecorView()).toString().contains("最高返3%"));

		grid.performItemClick(null, 0, 0);
		next(mall, LoginActivity.class);
		login();
		grid.performItemClick(null, 0, 0);
		assertEquals("http://mall.rebate-mall.example/go/3", next(mall, WebActivity.class).getStringExtra("mallUrl"));
	}
}
