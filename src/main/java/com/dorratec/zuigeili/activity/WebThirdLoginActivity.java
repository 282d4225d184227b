/*
 * Runs a third-party login in a WebView, with the provider chosen by the "login_type" extra, which
 * is appended to the login URL. onStart loads that URL only while the WebView has no page. Each
 * navigation is checked for the callback marker, and its "code" parameter is stored in authCode.
 * accessServer(25) then shows the progress dialog and passes the request type and this activity to
 * LoadDataTask. getResponse answers type 25 by posting authCode, the login type, the subscriber ID
 * and the client id. onReceiveData saves the returned user, shows a toast and leaves.
 */
package com.dorratec.zuigeili.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.ThirdLoginRequest;
import com.dorratec.zuigeili.json.response.ThirdLoginResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebThirdLoginActivity extends BaseActivity implements
 AccessServerInterface, View.OnClickListener {
	private ImageView mBackWard;
	private ImageView mForward;
	private ImageView mRefresh;
	WebView mWebView;
	/**
	 * Written by shouldOverrideUrlLoading and read by getResponse; it is not reset between
	 * callbacks.
	 */
	private String authCode = "";
	String errorHtml = "<html><body>" + "系统忙碌，请稍后重试!" + "</body></html>";
	private String loginType = "";
	private String loginUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getProgress();
		setContentView(R.layout.activity_web);
		loginType = getIntent().getExtras().getString("login_type");
		loginUrl = "https://api.shop.example/mobile/api.php?m=Passport&a=loginThird&type="
				+ loginType;

		// Only these three types set a title; any other value leaves the title unset, though the
		// URL is still built with it.
		if ("taobao".equals(loginType)) {
			setTitleAndBackListener("淘宝登录", this);
		} else if ("qq".equals(loginType)) {
			setTitleAndBackListener("QQ登录", this);
		} else if ("sina".equals(loginType)) {
			setTitleAndBackListener("新浪登录", this);
		}
		initviews();
	}

	@Override
	public void accessServer(int requestType) {
		showPd();
		new LoadDataTask().execute(requestType, this, this);
	}

	/**
	 * Only type 25 is handled; any other type returns null.
	 */
	@Override
	public Object getResponse(int requestType) {
		Object response = null;
		switch (requestType) {
		case 25:
			ThirdLoginRequest request = new ThirdLoginRequest(
					authCode, loginType,
					getSIMS(), UserInfoUtil.getClientid());
			response = mJsonFactory.getData(
					"https://api.shop.example/mobile/api.php?m=Passport&a=loginThirdCallback",
					request, 25);
			break;
		default:
			break;
		}
		return response;
	}

	/**
	 * Reads the SIM subscriber ID via TelephonyManager, which needs the phone-state permission and
	 * may return null without a SIM.
	 */
	public String getSIMS() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		return telephonyManager.getSubscriberId();
	}

	public void initviews() {
		mWebView = (WebView) findViewById(R.id.web_news);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setBackgroundColor(0);
		mWebView.setHorizontalScrollbarOverlay(false);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(
				WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.setWebViewClient(mWebViewClient);
		mBackWard = (ImageView) findViewById(R.id.back_web);
		mForward = (ImageView) findViewById(R.id.forward_web);
		mRefresh = (ImageView) findViewById(R.id.refresh_web);
		mRefresh.setOnClickListener(this);
		mForward.setOnClickListener(this);
		mBackWard.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_web:
			mWebView.goBack();
			break;
		case R.id.forward_web:
			mWebView.goForward();
			break;
		case R.id.refresh_web:
			mWebView.reload();
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Data of any other type is ignored.
	 */
	@Override
	public void onReceiveData(Object data) {
		if (data instanceof ThirdLoginResponse) {
			ThirdLoginResponse response = (ThirdLoginResponse) data;
			ToastUtil.show(WebThirdLoginActivity.this, "登录成功");
			UserInfoUtil.saveUser(response.userid,
					response.session_token, response.avatar, response.username);
			onBackPressed();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground; the null-URL check loads the login page
		// only the first time, so a page the user has reached is not reset.
		if (StringUtil.isNotEmpty(loginUrl) && mWebView.getUrl() == null) {
			mWebView.loadUrl(loginUrl);
		}
	}

	@Override
	public void overTime() {
		closePd();
	}

	WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Shown on every page start and closed in onPageFinished, so each redirect in the
			// login flow shows the dialog again.
			showPd();
			mBackWard.setEnabled(view.canGoBack());
			mForward.setEnabled(view.canGoForward());
			mRefresh.setImageResource(R.drawable.img_web_cancel);
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
			mBackWard.setEnabled(view.canGoBack());
			mForward.setEnabled(view.canGoForward());
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			closePd();
			mBackWard.setEnabled(view.canGoBack());
			mForward.setEnabled(view.canGoForward());
			mRefresh.setImageResource(R.drawable.img_web_refresh);
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			switch (errorCode) {
			case WebViewClient.ERROR_UNKNOWN:
				break;
			default:
				view.loadDataWithBaseURL(null, errorHtml, "text/html",
						"utf-8", null);
			}
		}

		// Example: "...a=loginThirdCallback&code=AB12&state=x" matches the first pattern, giving
		// AB12; when code is last, as in "...&code=AB12", only the fallback matches and takes the
		// rest of the URL. Each matching callback with a non-empty code starts a new request.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (StringUtil.contains(url, "a=loginThirdCallback")) {
				Pattern pattern = Pattern.compile("&code=([^&]*)&");
				Matcher matcher = pattern.matcher(url);
				if (matcher.find()) {
					authCode = matcher.group(1);
				} else {
					pattern = Pattern.compile("&code=(.*)");
					matcher = pattern.matcher(url);
					if (matcher.find()) {
						authCode = matcher.group(1);
					}
				}
				if (StringUtil.isNotEmpty(authCode)) {
					accessServer(25);
				}
			}
			// The callback URL is still loaded in the page after the request starts.
			view.loadUrl(url);
			return true;
		}
	};
}
