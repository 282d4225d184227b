package com.dorratec.zuigeili.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.ConvertTaoRequest;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.ConvertTaoResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.dialog.CustomProgressDialog;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint({ "SetJavaScriptEnabled", "NoSaveStateFrame" })
public class WebActivity extends BaseActivity implements View.OnClickListener,
		AccessServerInterface, View.OnTouchListener, GestureDetector.OnGestureListener {

	// Starts at 1, becomes 3 when taoUrl begins with the s8 or ai hosts, and becomes 2 once an
	// item id is known; it doubles as the request code for the app hand-off, so onActivityResult
	// reloads tmpBackTaoUrl only when it was 2.
	private int backActionFlag = 1;
	private CustomProgressDialog load;
	WebView mWebView;
	private ImageView mBackWard;
	private ImageView mForward;
	private ImageView mRefresh;
	private View webBarView;
	// True from accessServer until a non-empty converted URL arrives; while set, onPageFinished
	// keeps the progress dialog open in item mode.
	private boolean convertingFlag = false;
	// Item mode: onPageFinished closes the dialog only when a detail.m.tmall.com or
	// h5.m.taobao.com page finishes.
	private boolean danpinFlag = false;
	String errorHtml = "<html><body>系统忙碌，请稍后重试!</body></html>";
	// When true, the next detail.m.tmall.com or h5.m.taobao.com navigation is sent to the Taobao
	// app instead of loading in place.
	private Boolean jumpFlag = false;
	private GestureDetector mGestureDetector = null;

	// The four extras default to empty strings, so the fields stay non-null when an extra is
	// missing.
	private String mallUrl = "";
	private String numIid = "";
	private String taoUrl = "";
	private String tcFrom = "";
	/**
	 * 点击直接跳转单品时，记录上一个淘宝客页面，
	 */
	private String tmpBackTaoUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// The dialog must exist before showPd or accessServer runs, otherwise load is null.
		getprogress();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("numIid")) {
				this.numIid = bundle.getString("numIid");
				danpinFlag = true;
				jumpFlag = true;
			}
		}
		if (bundle != null) {
			if (bundle.containsKey("tcFrom")) {
				this.tcFrom = bundle.getString("tcFrom");
			}
		}
		if (bundle != null) {
			if (bundle.containsKey("taoUrl")) {
				this.taoUrl = bundle.getString("taoUrl");
				// An index of 0 means taoUrl starts with that prefix.
				if (StringUtil.indexOf(taoUrl, "http://s8.m.taobao.com") == 0
						|| StringUtil.indexOf(taoUrl, "http://ai.m.taobao.com") == 0) {
					backActionFlag = 3;
				}
			}
		}
		if (bundle != null) {
			if (bundle.containsKey("mallUrl")) {
				this.mallUrl = bundle.getString("mallUrl");
				Log.e("mallUrl", mallUrl);
			}
		}
		// mWebView is assigned here, so this must come before any loadUrl below.
		initviews();
		showPd();
		// Only when all four extras are empty does the screen show a message and leave.
		if (!StringUtil.isNotEmpty(numIid) && !StringUtil.isNotEmpty(tcFrom)
				&& !StringUtil.isNotEmpty(taoUrl)
				&& !StringUtil.isNotEmpty(mallUrl)) {
			ToastUtil.show(this, "请求参数不完整");
			onBackPressed();
		} else {
			/**
			 * 搜索页面打开web页面
			 */
			if (bundle != null && bundle.containsKey("search_keyword")) {
				this.setTitleAndBackListener("搜索结果 - 淘宝网", this);
			} else {
				this.setTitleAndBackListener("返利模式购买", this);
			}
			if (StringUtil.isNotEmpty(numIid)) {
				this.accessServer(26);
			}
			if (StringUtil.isNotEmpty(taoUrl)) {
				// Seeds the return page, so coming back from the Taobao app reloads the starting
				// search page.
				tmpBackTaoUrl=taoUrl;
				mWebView.loadUrl(taoUrl);
			}
			// When both taoUrl and mallUrl are present, both loads are issued, and the mallUrl
			// load is issued last.
			if (StringUtil.isNotEmpty(mallUrl)) {
				mWebView.loadUrl(mallUrl);
			}

		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Clears both flags so the reloaded page does not immediately trigger another hand-off to
		// the app.
		jumpFlag = false;
		danpinFlag = false;
		// Code 2 is the backActionFlag set once an item id was found while browsing; hand-offs
		// made with codes 1 or 3 skip the reload.
		if(requestCode==2){
			if(StringUtil.isNotEmpty(tmpBackTaoUrl)){
				mWebView.loadUrl(tmpBackTaoUrl);
			}
		}
		onBackPressed();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.back_web:
			mWebView.goBack();
			break;
		case R.id.forward_web:
			mWebView.goForward();
			break;
		case R.id.refresh_web:
			mWebView.reload();
			break;
		}
	}

	// Returns true only if the package manager knows the package, including uninstalled packages
	// that kept their data; a null or empty name yields false.
	private static boolean checkAPP(Context context, String packageName) {
		boolean flag = false;
		if (packageName != null && !"".equals(packageName)) {
			try {
				context.getPackageManager()
						.getApplicationInfo(packageName,
								PackageManager.GET_UNINSTALLED_PACKAGES);
				flag = true;
			} catch (PackageManager.NameNotFoundException e) {
				flag = false;
			}
			return flag;
		}
		return flag;
	}

	@Override
	public void accessServer(int operateId) {
		this.showPd();
		// Set before the task starts, so item pages that finish loading meanwhile do not close the
		// dialog.
		this.convertingFlag = true;
		(new LoadDataTask()).execute(operateId, this, this);
	}

	@Override
	public void closePd() {
		// The isFinishing check keeps the dialog untouched while the activity is finishing; showPd
		// uses the same guard.
		if (!isFinishing()) {
			load.dismiss();
		}
	}

	@Override
	public Object getResponse(int operateId) {
		Object obj = null;
		// Only operation 26 builds a request, wrapping numIid and tcFrom; any other id returns
		// null.
		switch (operateId) {
		case 26:
			ConvertTaoRequest request = new ConvertTaoRequest(
					this.numIid, this.tcFrom);
			obj = mJsonFactory.getData("http://shop-api.example/mobile/api.php?m=ConvertTaobao&a=danpin", request, 26);
			break;
		}

		return obj;
	}

	@Override
	public void onReceiveData(Object obj) {
		this.closePd();
		// The conversion response is tested first, so it never reaches the message branch; if its
		// url is empty, convertingFlag stays true and nothing loads.
		if (obj instanceof ConvertTaoResponse) {
			ConvertTaoResponse response = (ConvertTaoResponse) obj;
			if(StringUtil.isNotEmpty(response.url)){
				this.convertingFlag = false;
				mWebView.loadUrl(response.url);
			}
		} else if (obj instanceof BaseResponse) {
			BaseResponse response = (BaseResponse) obj;
			if (StringUtil.isNotEmpty(response.msg)) {
				ToastUtil.show(this, response.msg);
			}
		}
	}

	@Override
	public void overTime() {
		this.closePd();
	}

	@Override
	public void showPd() {
		if (!isFinishing()) {
			load.show(null);
		}
	}

	@Override
	public void showPd(String msg) {
		if (!isFinishing()) {
			load.show(msg);
		}
	}

	private void getprogress() {
		load = new CustomProgressDialog(this, R.style.MyDialog);
	}

	WebViewClient mWebViewClient = new WebViewClient() {

		@Override
		public void onPageFinished(WebView view, String url) {
			mBackWard.setEnabled(view.canGoBack());
			mForward.setEnabled(view.canGoForward());
			// Swaps back from the cancel icon set in onPageStarted; a tap on the button still
			// reloads in both states.
			mRefresh.setImageResource(R.drawable.img_web_refresh);
			if (danpinFlag) {
				if ((StringUtil.indexOf(url, "http://detail.m.tmall.com") == 0
						|| StringUtil.indexOf(url, "http://h5.m.taobao.com") == 0)
						&& !convertingFlag) {
					closePd();
				}
			} else {
				closePd();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mBackWard.setEnabled(view.canGoBack());
			mForward.setEnabled(view.canGoForward());
			mRefresh.setImageResource(R.drawable.img_web_cancel);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// ERROR_UNKNOWN is ignored; any other error replaces the page with errorHtml.
			if (errorCode != WebViewClient.ERROR_UNKNOWN) {
				view.loadDataWithBaseURL(null, errorHtml, "text/html", "utf-8",
						null);
			}
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
			mBackWard.setEnabled(view.canGoBack());
			mForward.setEnabled(view.canGoForward());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The method always returns true, so the WebView never navigates on its own, and each
			// allowed page is loaded through an explicit loadUrl.
			Log.e("url", url);
			// 极速拉起手淘

			if (backActionFlag == 3
					&& StringUtil.indexOf(url, "http://s.click") == 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(WebActivity.this, WebJumpActivity.class);
				bundle.putString("jumpTaoClientUrl", url);
				intent.putExtras(bundle);
				startActivity(intent);
				mWebView.stopLoading();
			} else if ((StringUtil.indexOf(url, "http://detail.m.tmall.com") == 0
					|| StringUtil.indexOf(url, "http://h5.m.taobao.com") == 0)
					&& jumpFlag) {
				Intent intent = new Intent(Intent.ACTION_VIEW, null);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse(StringUtil.replaceOnce(url, "http://", "taobao://")));
				try {
					jumpFlag = false;
					danpinFlag = false;
					view.clearHistory();
					mWebView.stopLoading();
					// 没有安装自动跳回原url
					if (checkAPP(WebActivity.this, "com.taobao.taobao")) {
						
						startActivityForResult(intent, backActionFlag);
					} else {
						view.loadUrl(url);
					}
				} catch (Exception e) {
					view.loadUrl(url);
				}
			} else {
				if (StringUtil.indexOf(url, "http://detail.m.tmall.com") == 0
						|| StringUtil.indexOf(url, "http://h5.m.taobao.com") == 0
						&& jumpFlag) {
					tcFrom = "210";
					// For ...?id=123&x=1 the first pattern yields 123; for a URL ending in
					// ...?id=123 only the second pattern matches.
					Pattern pattern = Pattern.compile("id=(\\d+)&");
					Matcher matcher = pattern.matcher(url);
					if (matcher.find()) {
						numIid = matcher.group(1);
					} else {
						pattern = Pattern.compile("id=(\\d+)");
						matcher = pattern.matcher(url);
						if (matcher.find()) {
							numIid = matcher.group(1);
						}
					}
				}
				// numIid is never cleared, so once any item id is known, including one from the
				// intent, every later navigation resets these flags and sets backActionFlag to 2.
				if (StringUtil.isNotEmpty(numIid)) {
					danpinFlag = true;
					jumpFlag = true;
					backActionFlag = 2;
				}
				// Taobao and Tmall item and click hosts are excluded, so only other URLs are
				// recorded as the page to return to.
				if (StringUtil.indexOf(url, "http://detail.m.tmall.com") == 0
						|| StringUtil.indexOf(url, "http://h5.m.taobao.com") == 0
						|| StringUtil.indexOf(url, "http://a.m.taobao.com") == 0
						|| StringUtil.indexOf(url, "http://a.m.tmall.com") == 0
						|| StringUtil.indexOf(url, "http://ai.m.taobao.com") == 0
						|| StringUtil.indexOf(url, "http://ai.m.tmall.com") == 0
						|| StringUtil
								.indexOf(url, "http://s.click.taobao.com") == 0
						|| StringUtil.indexOf(url, "http://s.click.tmall.com") == 0
						|| StringUtil.indexOf(url, "http://detail.tmall.com") == 0
						|| StringUtil
								.indexOf(url, "http://detail.taobao.com") == 0
						|| StringUtil
								.indexOf(url, "http://i.click.taobao.com") == 0
						|| StringUtil.indexOf(url, "http://i.click.tmall.com") == 0) {

				} else {
					// 如果访问普通url，记录
					tmpBackTaoUrl = url;
				}
				// Every in-place load re-arms the hand-off, so the next item-page link goes to the
				// app.
				jumpFlag = true;
				view.loadUrl(url);
			}
			return true;
		}

	};

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void initviews() {

		mWebView = (WebView) findViewById(R.id.web_news);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setBackgroundColor(0);
		mWebView.setHorizontalScrollbarOverlay(false);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// 支持HTML5 LocalStorage
		mWebView.getSettings().setDomStorageEnabled(true);
		// Cached copies are used whenever present, even if stale; the network is used only on a
		// cache miss.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.setWebViewClient(mWebViewClient);
		// Touches feed the gesture detector; all its callbacks return false, so the WebView still
		// handles its own scrolling.
		mWebView.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(this);
		mBackWard = (ImageView) findViewById(R.id.back_web);
		mForward = (ImageView) findViewById(R.id.forward_web);
		mRefresh = (ImageView) findViewById(R.id.refresh_web);
		mRefresh.setOnClickListener(this);
		mForward.setOnClickListener(this);
		mBackWard.setOnClickListener(this);
		webBarView = findViewById(R.id.web_lin);
		// An alpha of 150 out of 255 makes the bar background semi-transparent.
		webBarView.getBackground().setAlpha(150);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// e1 is the initial down event: for example, a touch at y=400 dragged to y=330 moves 70
		// pixels up and hides the bar. A scroll step with no horizontal movement changes nothing.
		if (e1.getY() - e2.getY() > 50) {
			if (Math.abs(distanceX) > 0) {
				webBarView.setVisibility(View.GONE);
			}
		}
		if (e2.getY() - e1.getY() > 50 && Math.abs(distanceX) > 0) {
			webBarView.setVisibility(View.VISIBLE);
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public boolean onTouch(View view, MotionEvent me) {
		return mGestureDetector.onTouchEvent(me);
	}

}
