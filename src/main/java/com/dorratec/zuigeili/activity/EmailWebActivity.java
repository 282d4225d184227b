/*
 * Shows a web page inside a WebView. onCreate sets the title and configures the WebView, then
 * replaces the default url with the "web_url" intent extra. onStart loads that url only while the
 * WebView has no current page, so coming back to the activity keeps what is shown. The attached
 * client keeps link clicks inside the WebView and swaps in the fixed errorHtml page on most load
 * errors.
 */
package com.dorratec.zuigeili.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorratec.zuigeili.R;

public class EmailWebActivity extends BaseActivity implements View.OnClickListener{
    private WebView mWebView;
    private String url = "http://www.baidu.com";
    String contentHtml = "<p>&nbsp;我们的</p><p><img src=\"http://img.example/images/upload/Image/7b4ba567-3560-46e7-be4a-43f9412de293(2).jpg\" width=\"900\" height=\"900\" alt=\"\" /></p>";
    String endHtml = "</font><br/></body></html>";
    String errorHtml = "<html><body>加载失败!</body></html>";
    String headHtml = "<!DOCTYPE html><html><head></head>"
            + "<style>body{font-family: Arial;}</style><body "
            + "topmargin=\"10\" leftmargin=\"10\" rightmargin=\"5\"><font color=\"#555555\">";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_web);
        setTitleAndBackListener("查看邮箱验证码", this);
        initviews();
        // Runs after initviews but before onStart, so the first load in onStart uses the extra
        // rather than the field's initial value.
        url = getIntent().getStringExtra("web_url");
    }

    public void initviews() {
        mWebView = (WebView) findViewById(R.id.web_email);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setBackgroundColor(0);
        mWebView.setHorizontalScrollbarOverlay(false);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // A cached copy is used whenever one exists, even if it is stale; the network is used only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setWebViewClient(mWebViewClient);
    }

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { // 加载失败
            // Errors reported as ERROR_UNKNOWN leave the page as it is; any other code replaces
            // the content with errorHtml, loaded with no base URL.
            if (errorCode != WebViewClient.ERROR_UNKNOWN){
                view.loadDataWithBaseURL(null, errorHtml, "text/html", "utf-8", null);
            }
        };

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back:
            onBackPressed();
            break;
        default:
            break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // getUrl is null only before anything has loaded, so a stop and restart does not reload
        // the page.
        if (mWebView.getUrl() == null) {
            mWebView.loadUrl(url);
        }
    }

}
