/*
 * Search entry screen: on create it fetches a list of suggested keywords and lays them out as
 * tappable labels, and a search can be started from the search button, the Enter key or a tapped
 * label. Each path puts the keyword in `title` and then issues request 28, but first checks
 * `UserInfoUtil.getId()` and opens `LoginActivity` instead when it is 0. `accessServer` passes the
 * request type and this activity to `LoadDataTask`. `getResponse` builds the server call for that
 * type, and `onReceiveData` handles the parsed result. A keyword response fills the label rows. A
 * search response opens `WebActivity` when it carries a `search_url`, and otherwise opens
 * `SearchResultActivity` with the typed keyword.
 */
package com.dorratec.zuigeili.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.SearchKeyRequest;
import com.dorratec.zuigeili.json.Request.SearchRequest;
import com.dorratec.zuigeili.json.response.SearchKeyResponse;
import com.dorratec.zuigeili.json.response.SearchResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
        AccessServerInterface {
    private ImageView back;
    private TextView search;
    private ImageView more;
    public EditText inputText;
    private ImageView clean;
    private LinearLayout lines;
    boolean isFocus;
    /**
     * Keyword for request 28, read later by `getResponse` and by the `SearchResultActivity` extra,
     * so it must be set before `accessServer(28)` is called.
     */
    private String title;
    /**
     * True once an Enter press has been handled. It blocks further Enter handling until the text
     * changes or the activity resumes, because the key listener also receives the later events of
     * the same press.
     */
    private boolean onKeyFlag;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        initViews();
        // Request 27 loads the suggested keywords, which `onReceiveData` passes to
        // `addSearchKeyTextView`.
        accessServer(27);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                onBackPressed();
                break;
            case R.id.search_title_del:
                inputText.setText("");
                break;
            case R.id.bt_fanlib_search:
                // An id of 0 is treated as "not logged in", so the login screen opens instead of a
                // search.
                if (UserInfoUtil.getId() == 0) {
                    startActivity(new Intent(SearchActivity.this,
                            LoginActivity.class));
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_right_out);
                } else {
                    title = inputText.getText().toString();
                    if (StringUtil.isNotEmpty(title)) {

                        if (StringUtil.indexOf(title, "http://") == 0 || StringUtil.indexOf(title, "https://") == 0) {
                            ToastUtil.show(SearchActivity.this, "请搜索淘宝或天猫“宝贝名称”拿返利");
                        } else {
                            // The dialog is closed again in `onReceiveData` or `overTime`.
                            showPd("搜索中，请稍后...");
                            accessServer(28);
                        }

                    } else {
                        ToastUtil.show(SearchActivity.this, "请搜索淘宝或天猫“宝贝名称”拿返利");
                    }
                }
                break;
            case R.id.search_help_more:
                // 使用帮助页面
                startActivity(new Intent(SearchActivity.this,
                        StudyActivity.class));
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_right_out);
                break;
            default:
                break;
        }

    }

    @Override
    public void accessServer(int requestType) {
        new LoadDataTask().execute(requestType, this, this);
    }

    @Override
    public Object getResponse(int requestType) {
        Object object = null;
        switch (requestType) {
            case 27:
                object = mJsonFactory.getData("http://www.shop-search.example/mobile/api.php?m=Search&a=keywords",
                        new SearchKeyRequest(9), 27);
                break;
            case 28:
                // Same argument order that `SearchResultActivity` uses (keyword, order type, page,
                // app version), so this asks for page 1 with order type 0.
                SearchRequest searchRequest = new SearchRequest(title, 0, 1,
                        SystemUtil.getVersion(this));
                object = mJsonFactory.getData("http://www.shop-search.example/mobile/api.php?m=Search&a=searchByKeyword",
                        searchRequest,
                        28);
                break;
        }
        return object;
    }

    @Override
    public void onReceiveData(Object obj) {
        // Runs for every result, including the keyword list, which was requested without a dialog.
        closePd();
        // A keyword response with a null list adds no rows.
        if (obj instanceof SearchKeyResponse && ((SearchKeyResponse) obj).list != null) {
            addSearchKeyTextView(((SearchKeyResponse) obj).list);
        }
        if (obj instanceof SearchResponse) {
            SearchResponse mResponse = (SearchResponse) obj;
            // A non-empty `search_url` sends the user to the web page with the server's keyword.
            // Otherwise the result screen gets the local `title` as "key" and repeats the search
            // itself.
            if (StringUtil.isNotEmpty(mResponse.search_url)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(SearchActivity.this, WebActivity.class);
                bundle.putString("taoUrl", mResponse.search_url);
                bundle.putString("search_keyword", mResponse.keyword);
                intent.putExtras(bundle);
                this.startActivity(intent);
            } else {
                Intent mIntent = new Intent(SearchActivity.this, SearchResultActivity.class);
                mIntent.putExtra("key", title);
                this.startActivity(mIntent);
            }
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_right_out);
        }
    }

    public void onFocusChange(View view, boolean bool) {
        this.isFocus = bool;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager mImm = (InputMethodManager) inputText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                if (isFocus) {
                    // 显示或者隐藏输入法
                    mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    mImm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
                }
            }
        }, 300);
    }

    @Override
    public void overTime() {
        closePd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms Enter after returning, for example from the login or result screen.
        onKeyFlag = false;
    }

    // 初始化界面
    private void initViews() {
        back = (ImageView) findViewById(R.id.search_back);
        clean = (ImageView) findViewById(R.id.search_title_del);
        search = (TextView) findViewById(R.id.bt_fanlib_search);
        lines = (LinearLayout) findViewById(R.id.search_lins);
        inputText = (EditText) findViewById(R.id.search_title_info);
        more = (ImageView) findViewById(R.id.search_help_more);

        back.setOnClickListener(this);
        clean.setOnClickListener(this);
        search.setOnClickListener(this);
        more.setOnClickListener(this);

        inputText.setOnKeyListener(onKeyListener);
        inputText.addTextChangedListener(textWatcher);
    }

    /**
     * Packs the keywords into horizontal rows of up to three and appends each row to `lines`. With
     * 7 keywords, rows are added after the 3rd and 6th labels, and the last-index check adds the
     * final row holding the 7th. With 6 keywords, that check adds the fresh, empty row started
     * after the 6th. An empty list adds nothing.
     */
    private void addSearchKeyTextView(List<String> keylist) {
        LinearLayout temp = new LinearLayout(this);
        temp.setOrientation(LinearLayout.HORIZONTAL);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置一行最多显示3个标签
        int limit = 3;
        int num = 0;
        for (int i = 0; i < keylist.size(); i++) {
            String keyStr = keylist.get(i);
            View view = View.inflate(this, R.layout.item_text, null);
            TextView keyTextView = (TextView) view
                    .findViewById(R.id.item_text_info);
            keyTextView.setText(keyStr);
            keyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped label's text becomes the keyword, so `getResponse` searches for
                    // exactly that label.
                    title = keyStr;
                    if (StringUtil.isNotEmpty(title)) {
                        if (UserInfoUtil.getId() != 0) {
                            showPd("搜索中，请稍后...");
                            accessServer(28);
                        } else {
                            startActivity(new Intent(SearchActivity.this,
                                    LoginActivity.class));
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_right_out);
                        }
                    }
                }
            });
            temp.addView(view, layoutParams);
            num++;
            // A full row is attached and a new one started; `num` counts labels in the current row
            // only.
            if (num == limit) {
                lines.addView(temp, layoutParams);
                num = 0;
                temp = new LinearLayout(this);
                temp.setOrientation(LinearLayout.HORIZONTAL);
            }
            // Attaches the last, possibly partial, row, which the full-row check would otherwise
            // leave out.
            if (i == keylist.size() - 1) {
                lines.addView(temp, layoutParams);
                break;
            }
        }

    }

    // 搜索上的事件监听 点击回车键
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Both key-down and key-up of Enter reach this listener, and the flag lets only the
            // first one act.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && !onKeyFlag) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive())
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                            0);// hidden keyboard
                title = inputText.getText().toString();
                if (StringUtil.isNotEmpty(title)) {
                    if (UserInfoUtil.getId() == 0) {
                        startActivity(new Intent(SearchActivity.this,
                                LoginActivity.class));
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_right_out);
                        // The flag is still set on the login path, so the matching key-up does not
                        // open a second login screen.
                        onKeyFlag = true;
                        return false;
                    } else {
                        showPd("搜索中，请稍后...");
                        accessServer(28);
                    }
                }
                // Also reached with empty input: Enter is consumed and blocked until the text is
                // edited.
                onKeyFlag = true;
                return true;
            }
            return false;
        }

    };

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Any edit makes Enter usable again.
            onKeyFlag = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is shown only while the field has text.
            if (StringUtil.isNotEmpty(inputText.getText().toString())) {
                clean.setVisibility(View.VISIBLE);
            } else {
                clean.setVisibility(View.GONE);
            }
        }
    };
}
