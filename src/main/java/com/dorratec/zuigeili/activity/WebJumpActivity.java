/*
 * Opens the page URL passed in the "jumpTaoClientUrl" extra in a WebView that has a back, forward
 * and refresh bar. The chrome client turns load progress into a progress-dialog message. A gesture
 * detector on the WebView shows the bar on an upward swipe and hides it on a downward swipe. The
 * WebViewClient keeps every navigation inside the WebView, except the first link to one of two
 * product-page prefixes while jumpFlag is set. That link is rewritten to a custom scheme and
 * started for result when the named package is installed. When that activity returns,
 * onActivityResult clears the flag and leaves this screen.
 */
package com.dorratec.zuigeili.activity;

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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.ui.dialog.CustomProgressDialog;
import com.dorratec.zuigeili.util.StringUtil;

public class WebJumpActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener{
	private ImageView mBackWard;
	private ImageView mForward;
	private ImageView mRefresh;
	WebView mWebView;
	private CustomProgressDialog load;//加载中动画
	/**
	 * Request code for the hand-off activity; onActivityResult does not check it.
	 */
	private int backActionFlag = 1;
	String errorHtml = "<html><body>"+"系统忙碌，请稍后重试!"+"</body></html>";
	/**
	 * Set in onCreate and cleared on the first hand-off attempt or on return, so at most one link
	 * per launch is handed off.
	 */
	private boolean jumpFlag =  false;
	private View webBarView;
	/**
	 * Stays empty when the extra is missing, and loadUrl is then called with the empty string.
	 */
	private String jumpTaoClientUrl = "";
	private GestureDetector mGestureDetector = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initviews();
		setTitleAndBackListener("返利模式购买", this);
		// The dialog must exist before loadUrl below, since the first progress callback calls
		// showPd, which uses it.
		getprogress();
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null && bundle.containsKey("jumpTaoClientUrl")) {
			jumpTaoClientUrl = bundle.getString("jumpTaoClientUrl");
		}
		 
		jumpFlag = true;
		mWebView.loadUrl(jumpTaoClientUrl); 
	}

	/**
	 * Returns true when the package manager resolves the name, counting packages flagged as
	 * uninstalled with data kept; null, empty or unknown names return false.
	 */
	public static boolean checkAPP(Context context, String pkgName) {

		if (pkgName == null || "".equals(pkgName))
			return false;
		boolean checkResult = false;
		try {
			context.getPackageManager().getApplicationInfo(pkgName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			checkResult = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return checkResult;
	}

	@Override
	public void closePd() {
		// Skips the dialog once the activity is finishing, since a dismiss can arrive from WebView
		// callbacks after that.
		if (!isFinishing()) {
			load.dismiss();
		}
	}

	public void getprogress() {
		load = new CustomProgressDialog(WebJumpActivity.this, R.style.MyDialog);
	}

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
		// A cached copy is used whenever one exists, even if stale, and the network only on a
		// miss.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(this);
		mBackWard = (ImageView)findViewById(R.id.back_web);
		mForward = (ImageView)findViewById(R.id.forward_web);
		mRefresh = (ImageView)findViewById(R.id.refresh_web);
		mRefresh.setOnClickListener(this);
		mForward.setOnClickListener(this);
		mBackWard.setOnClickListener(this);
		webBarView = findViewById(R.id.web_lin);
		// Alpha is 0 to 255, so 150 leaves the bar about 59% opaque.
		webBarView.getBackground().setAlpha(150);  //0~255透明度值 
		MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
		mWebView.setWebChromeClient(myWebChromeClient);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request code and result, so coming back from the handed-off app always
		// closes this screen too.
		jumpFlag = false;
		onBackPressed();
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



	/**
	 * Needs more than 50 px of vertical travel since the gesture began, plus nonzero horizontal
	 * movement in the latest step. Example: a start at y=500 and a current y=420 gives 80, which
	 * shows the bar; a purely vertical drag with distanceX 0 changes nothing. It returns false so
	 * the WebView still scrolls.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// 手指上滑显示工具栏，下滑隐藏
       if (e1.getY() - e2.getY() > 50 && Math.abs(distanceX) > 0){
       	webBarView.setVisibility(View.VISIBLE);
       }
       if (e2.getY()-e1.getY() > 50 && Math.abs(distanceX) > 0){
       	webBarView.setVisibility(View.GONE);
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
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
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

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Below 100 the dialog message is updated, e.g. 42 gives "正在加载42%"; at 100 it is
			// closed.
			if (newProgress < 100) {
				String progress = newProgress+"%";
				showPd("正在加载"+progress);
			} else {
				closePd();
			}
		}
	}

	WebViewClient mWebViewClient = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mBackWard.setEnabled(view.canGoBack());
			mForward.setEnabled(view.canGoForward());
			mRefresh.setImageResource(R.drawable.img_web_cancel);
		}
		@Override
		public void doUpdateVisitedHistory(WebView view, String url,boolean isReload) {
			mBackWard.setEnabled(view.canGoBack());
			mForward.setEnabled(view.canGoForward());
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			mBackWard.setEnabled(view.canGoBack());
			mForward.setEnabled(view.canGoForward());
			closePd();
			mRefresh.setImageResource(R.drawable.img_web_refresh);
		}

		// ERROR_UNKNOWN is ignored; any other error replaces the page with errorHtml, loaded with
		// no base URL.
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			switch (errorCode) {
			case WebViewClient.ERROR_UNKNOWN:
				break;
			default:
				view.loadDataWithBaseURL(null, errorHtml, "text/html", "utf-8", null);
			}
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("url", url);
			if ((StringUtil.indexOf(url, "http://detail.m.tmall.com") == 0 || StringUtil.indexOf(url, "http://h5.m.taobao.com") == 0) && jumpFlag){
				Intent comp_intent = new Intent(Intent.ACTION_VIEW, null);
				comp_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				comp_intent.setData(Uri.parse(StringUtil.replaceOnce(url,"http://","taobao://")));

				try {
					// Cleared before the attempt, so if the start fails or the app is missing,
					// later matching links just load in the page.
					jumpFlag = false;
					view.clearHistory();
					if(checkAPP(WebJumpActivity.this, "com.taobao.taobao")){
						startActivityForResult(comp_intent, backActionFlag);
					}else{
						view.loadUrl(url);
					}

				} catch (Exception e) {
					view.loadUrl(url);
				}
			}else{
				view.loadUrl(url);
			}
			return true;
		}
	};
}
