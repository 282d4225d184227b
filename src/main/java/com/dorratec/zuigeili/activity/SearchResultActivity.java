/*
 * Grid of search results for the keyword received as the "key" extra. The results are paged
 * through request 28, which is built from `search_key`, `order_type` and `page`. A page-1 response
 * replaces `mList` and scrolls to the top, and later pages are appended. The next page is
 * requested from the adapter's `back` callback when the user nears the end, guarded by `is_load`;
 * a failed or timed-out request rolls `page` back. Three sort tabs (`index` 0–2) are coloured by
 * `setColorAndSign`, and `setSlidingTab` moves a cursor image between precomputed x offsets. The
 * third tab alternates between order types 2 and 3 through `is_down`. Pull-to-refresh on the
 * header reloads page 1, and a `SoundPool` for the refresh sound exists only between `onStart` and
 * `onStop`.
 */
package com.dorratec.zuigeili.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.adapter.SearchAdapter;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.SearchRequest;
import com.dorratec.zuigeili.json.model.SearchModel;
import com.dorratec.zuigeili.json.response.SearchResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.view.PullToRefreshView;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AccessServerInterface {
    private ImageView top;
    private EditText mResult;
    private ImageView sign;
    private TextView mState;
    private TextView tab1, tab2, tab3;
    private GridView mGridView;
    private SearchAdapter adapter;
    private ImageView del;
    private PullToRefreshView refreshView;
    /**
     * Given to the adapter at creation and changed in place, followed by `notifyDataSetChanged`.
     */
    public List<SearchModel> mList;

    public String search_key;
    /**
     * 0 for the first tab, 1 for the second, and 2 or 3 for the third depending on `is_down`.
     */
    public int order_type;

    /**
     * True while no next-page request is outstanding. `back` clears it when requesting, and a
     * response or timeout sets it again.
     */
    public boolean is_load;
    /**
     * Direction used for the next tap on the third tab. `setColorAndSign` flips it each time it
     * draws that tab as selected.
     */
    public boolean is_down;

    /**
     * Tab the cursor image currently rests on; `setSlidingTab` animates from here to `index`.
     */
    private int currIndex = 0;
    private int bmpW; // 动画图片宽度
    private int tabOne; // 偏移量
    private int tabTwo; // 偏移量
    private int offset = 0;
    /**
     * Selected sort tab, 0 to 2, read by `setColorAndSign` and `setSlidingTab`.
     */
    private int index;

    /**
     * 1-based page number sent with request 28; page 1 means "replace the list".
     */
    public int page = 1;
    private ImageView cursor;
    private SoundPool soundPool;
    private int pullSoundId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);
        initviews();
        Intent mIntent = getIntent();
        search_key = mIntent.getStringExtra("key");
        // Without a keyword no request is made and the grid stays empty.
        if (!StringUtil.isEmpty(search_key)) {
            accessServer(28);
            showPd("");
            mResult.setText(search_key);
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
            case 28:
                SearchRequest searchRequest = new SearchRequest(search_key, order_type, page,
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
        closePd();
        if (obj instanceof SearchResponse) {
            SearchResponse mResponse = (SearchResponse) obj;
            // A first page replaces earlier results, for example after a tab change or a header
            // refresh.
            if (page == 1) {
                mList.clear();
                toTop();
            }
            mList.addAll(mResponse.list);
            adapter.notifyDataSetChanged();
            is_load = true;
            if (page != 1) {
                mState.setText("");
            }
            // Clears the status text when there are results, and otherwise shows the "no content"
            // message.
            if (mList.size() != 0) {
                mState.setText("");
            } else {
                mState.setText("您的搜索暂无内容");
            }
            // A keyword containing a URL anywhere overrides the status with the hint text.
            if (search_key.contains("http://") || search_key.contains("https://")) {
                mState.setText("请搜索淘宝或天猫“宝贝名称”拿返利");
            }
        } else if (page > 1 && !is_load) {
            page--;
            is_load = true;
        }
    }

    private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.result_tab);
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.img_tab_bg).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Centres the cursor image in the first third of the screen. With a width of 1080 and
        // `bmpW` of 200: (360 − 200) / 2 = 80.
        offset = ((dm.widthPixels / 3) - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * A non-zero state only ends the footer refresh. State 0 optionally plays the pull sound and
     * ends the header refresh with the last eight characters of the system time string.
     */
    public void SetState(int state) {
        if (0 != state) {
            refreshView.onFooterRefreshComplete();
            return;
        } else {
            // The sound plays only when the stored music flag is 1.
            if (1 == UserInfoUtil.getMusicFlag()) {
                //播放的音乐
                soundPool.play(pullSoundId, 1, 1, 0, 0, 1);
            }
            String time = SystemUtil.getSystermTime().toString();
            refreshView.onHeaderRefreshComplete("今天  " + time.substring(time.length() - 8, time.length()));
        }
    }

    public void initviews() {
        sign = (ImageView) findViewById(R.id.result_sign);
        top = (ImageView) findViewById(R.id.result_to_top);
        del = (ImageView) findViewById(R.id.search_result_title_del);
        tab1 = (TextView) findViewById(R.id.result_title1);
        tab2 = (TextView) findViewById(R.id.result_title2);
        tab3 = (TextView) findViewById(R.id.result_title3);
        mState = (TextView) findViewById(R.id.result_list_state);
        findViewById(R.id.result_title_lin).setOnClickListener(this);
        findViewById(R.id.search_result_back).setOnClickListener(this);
        findViewById(R.id.bt_result_fanlib_search).setOnClickListener(this);
        mResult = (EditText) findViewById(R.id.search_result_title_info);
        refreshView = (PullToRefreshView) findViewById(R.id.result_la);
        tab1.setText("销量");
        tab2.setText("信用");
        InitImageView();
        // Width of one third of the screen, used as the cursor x for the second tab; `tabTwo` is
        // that of the third. With the numbers above: 80 × 2 + 200 = 360 and 720.
        tabOne = offset * 2 + bmpW;// 计算偏移量
        tabTwo = tabOne * 2;// 计算偏移量
        // Draws the initial selection; `index` is still 0 here, so `is_down` is not touched.
        setColorAndSign();
        mList = new ArrayList<SearchModel>();
        mGridView = (GridView) findViewById(R.id.result_grid);
        adapter = new SearchAdapter(this, mList, mGridView, listeners);
        mGridView.setAdapter(adapter);
        top.setOnClickListener(this);
        mResult.setOnKeyListener(onKeyListener);
        mResult.addTextChangedListener(mTextWatcher);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        del.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        mGridView.setOnItemClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // The dialog opens for every click, so each branch that sends no request closes it again.
        showPd();
        switch (v.getId()) {
            case R.id.search_result_back:
                closePd();
                onBackPressed();
                // 返回
                break;
            case R.id.search_result_title_del:
                closePd();
                mResult.setText("");
                break;
            case R.id.bt_result_fanlib_search:
                search_key = mResult.getText().toString();
                if (!StringUtil.isEmpty(search_key)) {
                    // Only keywords starting with a URL scheme are refused here; others reset to
                    // the first tab and search again from page 1.
                    if (StringUtil.indexOf(search_key, "http://") == 0 || StringUtil.indexOf(search_key, "https://") == 0) {
                        ToastUtil.show(SearchResultActivity.this, "请搜索淘宝或天猫“宝贝名称”拿返利");
                        closePd();
                        break;
                    }
                    page = 1;
                    index = 0;
                    order_type = 0;
                    is_down = false;
                    setColorAndSign();
                    setSlidingTab();
                    accessServer(28);
                } else {
                    closePd();
                }
                break;
            case R.id.result_title1:
                page = 1;
                index = 0;
                order_type = 0;
                is_down = false;
                setColorAndSign();
                setSlidingTab();
                accessServer(28);
                break;
            case R.id.result_title2:
                page = 1;
                index = 1;
                order_type = 1;
                is_down = false;
                setColorAndSign();
                setSlidingTab();
                accessServer(28);
                break;
            // `order_type` is chosen from `is_down` before `setColorAndSign` flips it, so taps
            // alternate. Starting from false: order 2 with the up sign, then order 3 with the down
            // sign, then 2 again.
            case R.id.result_title_lin:
                page = 1;
                index = 2;
                if (is_down) {
                    order_type = 3;
                } else {
                    order_type = 2;
                }
                setColorAndSign();
                setSlidingTab();
                accessServer(28);
                break;
            case R.id.result_to_top:
                closePd();
                toTop();
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The footer only finishes its animation; more pages are loaded through the adapter's
        // `back` callback.
        SetState(1);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // After one second the list reloads from page 1, and `onReceiveData` clears and scrolls
        // the grid.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                SearchResultActivity.this.SetState(0);
                showPd();
                accessServer(28);
            }
        }, 1000L);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created on every start and released on every stop, so `SetState(0)` relies on being
        // called while the activity is started.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        pullSoundId = soundPool.load(this, R.raw.pull_newdate, 1);

    }


    @Override
    public void overTime() {
        closePd();
        // A timeout rolls a later page back the same way a failed response does.
        if (page > 1 && !is_load) {
            page--;
            is_load = true;
        }
    }

    @Override
    protected void onStop() {
        soundPool.release();
        super.onStop();
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            Intent intent;
            // Logged-in users open the item's web page with its `num_iid` and a fixed "209" source
            // tag; others go to login.
            if (UserInfoUtil.getId() != 0) {
                intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(SearchResultActivity.this,
                        WebActivity.class);
                bundle.putString("numIid", mList.get(position).num_iid);
                bundle.putString("tcFrom", "209");
                intent.putExtras(bundle);
            } else {
                intent = new Intent(SearchResultActivity.this,
                        LoginActivity.class);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_right_out);

        }
    };

    SearchAdapter.onIndexListener listeners = new SearchAdapter.onIndexListener() {

        @Override
        public void back(int index) {
            Log.e("searchadapter", String.valueOf(index));
            // `index` is the position the adapter reports. With 20 items, position 18 (> 17)
            // requests page 21/20's successor, that is `page + 1`, once per outstanding load.
            // Lists of three items or fewer never page.
            if (mList.size() > 3 && index > mList.size() - 3 && is_load) {
                page++;
                accessServer(28);
                is_load = false;
            }
        }

        @Override
        public void srcoll(boolean visible) {
            if (visible) {
                top.setVisibility(View.VISIBLE);
            } else {
                top.setVisibility(View.GONE);
            }

        }
    };

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // `toString()` here does not return null, so the check in effect tests for empty text.
            if (mResult.getText().toString() == null
                    || mResult.getText().toString().equals("")) {
                del.setVisibility(View.GONE);
            } else {
                del.setVisibility(View.VISIBLE);
            }
        }
    };

    // 搜索上的事件监听 点击回车键
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down acts, so one Enter press searches once; the key-up is not consumed.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive())
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                            0);// 隐藏输入法
                search_key = mResult.getText().toString();
                if (!StringUtil.isEmpty(search_key)) {
                    page = 1;
                    showPd();
                    // When another tab was selected, the method returns to the first tab and
                    // resets the price direction before the new search.
                    if (index != 0) {
                        index = 0;
                        is_down = false;
                        setColorAndSign();
                        setSlidingTab();
                        order_type = 0;
                    }
                    index = 0;
                    order_type = 0;
                    accessServer(28);
                }
                return true;
            }
            return false;
        }

    };

    /**
     * Resets all tabs to the plain colour, then highlights `index`. For the third tab it also
     * flips `is_down`, so callers set `order_type` before calling this.
     */
    public void setColorAndSign() {
        tab1.setTextColor(getResources().getColor(R.color.text_color_light_black));
        tab2.setTextColor(getResources().getColor(R.color.text_color_light_black));
        tab3.setTextColor(getResources().getColor(R.color.text_color_light_black));
        sign.setImageResource(R.drawable.btn_price_off);
        switch (index) {
            case 0:
                tab1.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 1:
                tab2.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 2:
                tab3.setTextColor(getResources().getColor(R.color.main_color));
                if (is_down) {
                    sign.setImageResource(R.drawable.btn_price_down);
                } else {
                    sign.setImageResource(R.drawable.btn_price_up);
                }
                is_down = !is_down;
                break;
        }
    }

    /**
     * Animates the cursor from `currIndex` to `index` using the x positions `offset`, `tabOne` and
     * `tabTwo`, and does nothing when they are equal. `setFillAfter` keeps the cursor at the
     * target.
     */
    public void setSlidingTab() {
        TranslateAnimation animation = null;
        if (index != currIndex) {
            switch (index) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(tabOne, offset, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(tabTwo, offset, 0, 0);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, tabOne, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(tabTwo, tabOne, 0, 0);
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, tabTwo, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(tabOne, tabTwo, 0, 0);
                    }
                    break;
            }
            // Updated before the animation starts, so the next call animates from the new tab.
            currIndex = index;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }
    }

    public void toTop() {
        // On platform levels of 13 and below, no scroll happens.
        if (Build.VERSION.SDK_INT > 13) {
            mGridView.smoothScrollToPositionFromTop(0, 0);
        }
    }
}
