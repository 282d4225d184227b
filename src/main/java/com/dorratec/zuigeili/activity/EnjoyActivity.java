/*
 * Shows a paged grid of items with three sort tabs and a category picker. accessServer(1) hands
 * request code 1 to LoadDataTask, and getResponse builds the request from the current category,
 * order_type, network and page. onReceiveData replaces the list when page is 1 and appends
 * otherwise; is_load blocks overlapping page requests, and failures or timeouts roll page back.
 * Tab clicks set index and order_type, then setColorAndSign must run before setSlidingTab. The
 * SoundPool used for the pull-refresh sound exists only between onStart and onStop.
 */
package com.dorratec.zuigeili.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.adapter.NineAdapter;
import com.dorratec.zuigeili.appconst.AppConst;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.Request.HomeRequest;
import com.dorratec.zuigeili.json.model.HomeModel;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.HomeResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.dialog.EnjoyKindDialog;
import com.dorratec.zuigeili.ui.view.PullToRefreshView;
import com.dorratec.zuigeili.util.ImageUtil;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 活动页面
 */
@SuppressLint("NewApi")
public class EnjoyActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AccessServerInterface{

    /**
     * Shared with NineAdapter through its constructor, so it is cleared or appended in place and
     * followed by notifyDataSetChanged.
     */
    public List<HomeModel> mList;

    private TextView title1,title2,title3;
    private ImageView sign;

    private PullToRefreshView pullRefresh;// 下拉刷新
    private GridView mGridView;

    private NineAdapter adapter;

    private ImageView cursor;// 动画图片

    /**
     * True while no page request is pending. The adapter's back callback asks for another page
     * only when it is true, which stops scrolling from firing duplicate requests.
     */
    private boolean is_load;
    
    private ImageView top;

    private int offset = 0;// 动画图片偏移量
    /**
     * Tab the cursor currently sits on; index is the tab being selected, and setSlidingTab
     * animates from one to the other.
     */
    private int currIndex = 0;// 当前页卡编号
    private int bitmapWidth;// 动画图片宽度
    /**
     * X positions of the cursor for the second and third tabs, computed in initViews from offset
     * and bitmapWidth.
     */
    private int position1;
    private int position2;

    public int category;
    public int page = 1;
    /**
     * 0 and 1 come from the first two tabs; the third tab alternates between 2 and 3.
     */
    public int order_type;
    public int network;
    public boolean is_down;

    private int index;

    // 分类的view
    private ImageView categoryIcon;
    private TextView categoryName;
    private ImageView categoryUpdown;

    /** 下拉刷新音乐 */
    private int musicId;
    private SoundPool soundPool;

    // 对GridView的点击事件
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions past the end of mList are ignored.
            if (position < mList.size()){
                // A user id of 0 counts as not logged in and sends the user to LoginActivity
                // instead.
                if (UserInfoUtil.getId() != 0) {//做判断是否登录
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(EnjoyActivity.this, WebActivity.class);
                    bundle.putString("numIid", mList.get(position).num_iid);// 淘宝的id
                    bundle.putString("tcFrom", "208");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(EnjoyActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enjoy);
        setBackListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("category")) {
            // The extra is a string parsed with Integer.valueOf, so a non-numeric value throws
            // NumberFormatException.
            category = Integer.valueOf(bundle.getString("category"));
        }
        initViews();
        showPd();
        accessServer(1);
    }

    private void InitImageView() {
        // 获取图片
        cursor = (ImageView) findViewById(R.id.nine_tab);
        //获取tab_bg图片的宽度
        Bitmap cursor_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_tab_bg);
        bitmapWidth = cursor_bmp.getWidth();
        // 获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Centers the cursor bitmap in the first third of the screen. For example, width 1080 and
        // bitmap 120 give (360 - 120) / 2 = 120.
        offset = (dm.widthPixels / 3 - bitmapWidth) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    private void SetState(int state) {
        switch (state) {
        case 0:
            // The sound plays only when the music flag is 1.
            if(UserInfoUtil.getMusicFlag()==1){
                soundPool.play(musicId, 1, 1, 0, 0, (float) 1.0);// 加载播放音乐的声音
            }
            String time = SystemUtil.getSystermTime().toString();
            // Keeps the last 8 characters of the time string; a shorter string would throw
            // StringIndexOutOfBoundsException.
            String times = time.substring(time.length() - 8, time.length());
            pullRefresh.onHeaderRefreshComplete("今天  "+times);
            break;
        case 1:
            pullRefresh.onFooterRefreshComplete();
            break;
        default:
            break;
        }
    }

    @Override
    public void accessServer(int apiRequest) {
        LoadDataTask task = new LoadDataTask();
        task.execute(apiRequest,this,this);
    }

    @Override
    public Object getResponse(int apiRequest) {
        Object resp = null;
        switch (apiRequest) {
        case 1:
            // Fields are read when the request is built, so callers set page, category and
            // order_type before calling accessServer.
            HomeRequest request1 = new HomeRequest(apiRequest, category, order_type, network, page);
            resp = mJsonFactory.getData("http://api.example/mobile/api.php?m=Tao&a=getList", request1 , apiRequest);
            break;
        default:
            break;
        }
        return resp;
    }

    @Override
    public void onReceiveData(Object result) {
    	closePd();
        if (result instanceof HomeResponse) {
        	HomeResponse response = (HomeResponse)result;
            // A first-page result replaces the list and scrolls back to the top.
            if (page == 1){
            	mList.clear();
            	toTop();
            }
            if (response.list != null) {
                mList.addAll(response.list);
            }
            adapter.notifyDataSetChanged();
            if (response.list == null || response.list.size() == 0) {
                ToastUtil.show(this, "没有数据了");
            }
            is_load = true;
        } else if (page > 1 && !is_load) {
            page--;
            is_load = true;
        }
        // Runs separately from the branch above, so any BaseResponse with a non-empty msg shows it
        // as a toast.
        if (result instanceof BaseResponse) {
        	BaseResponse baseResponse = (BaseResponse) result;
        	if(StringUtil.isNotEmpty(baseResponse.msg))
        		ToastUtil.show(this, baseResponse.msg);
        }
    }

    protected void categoryTop(int category) {
        // Unknown category values leave the header icon and text as they were.
        switch (category) {
        case AppConst.INT_CATEGORY_ALL:
            categoryIcon.setImageResource(R.drawable.img_sidebar_all);
            categoryName.setText(R.string.left_sliding_menu_category_all);
            break;
        case AppConst.INT_CATEGORY_NVZHUANG:
            categoryIcon.setImageResource(R.drawable.img_sidebar_nvzhuang);
            categoryName.setText(R.string.left_sliding_menu_category_nvzhuang);
            break;
        case AppConst.INT_CATEGORY_NANZHUANG:
            categoryIcon.setImageResource(R.drawable.img_sidebar_nanzhuang);
            categoryName.setText(R.string.left_sliding_menu_category_nanzhuang);
            break;
        case AppConst.INT_CATEGORY_XIEBAO:
            categoryIcon.setImageResource(R.drawable.img_sidebar_xiebao);
            categoryName.setText(R.string.left_sliding_menu_category_xiebao);
            break;
        case AppConst.INT_CATEGORY_MUYING:
            categoryIcon.setImageResource(R.drawable.img_sidebar_muying);
            categoryName.setText(R.string.left_sliding_menu_category_muying);
            break;
        case AppConst.INT_CATEGORY_BAIHUO:
            categoryIcon.setImageResource(R.drawable.img_sidebar_baihuo);
            categoryName.setText(R.string.left_sliding_menu_category_baihuo);
            break;
        case AppConst.INT_CATEGORY_MEISHI:
            categoryIcon.setImageResource(R.drawable.img_sidebar_meishi);
            categoryName.setText(R.string.left_sliding_menu_category_meishi);
            break;
        case AppConst.INT_CATEGORY_PEISHI:
            categoryIcon.setImageResource(R.drawable.img_sidebar_peishi);
            categoryName.setText(R.string.left_sliding_menu_category_peishi);
            break;
        case AppConst.INT_CATEGORY_MEIZHUANG:
            categoryIcon.setImageResource(R.drawable.img_sidebar_meizhuang);
            categoryName.setText(R.string.left_sliding_menu_category_meizhuang);
            break;
        case AppConst.INT_CATEGORY_SHUMA:
            categoryIcon.setImageResource(R.drawable.img_sidebar_shuma);
            categoryName.setText(R.string.left_sliding_menu_category_shuma);
            break;
        default:
            break;
        }
    }

    // 初始化view
    public void initViews() {
        LinearLayout categoryLayout = (LinearLayout) findViewById(R.id.category_tao);
        categoryLayout.setVisibility(View.VISIBLE);
        categoryIcon = (ImageView) findViewById(R.id.category_icon);
        categoryName = (TextView) findViewById(R.id.category_title);
        categoryUpdown = (ImageView) findViewById(R.id.category_updown);

        sign = (ImageView) findViewById(R.id.nine_sign);
        title1 = (TextView) findViewById(R.id.nine_title1);
        title2 = (TextView) findViewById(R.id.nine_title2);
        title3 = (TextView) findViewById(R.id.nine_title3);
        top = (ImageView) findViewById(R.id.nine_to_top);
        // ImageView's int alpha runs from 0 to 255, so 200 makes the button slightly see-through.
        top.setAlpha(200);

        // Must come before position1 and position2 are computed, because it sets offset and
        // bitmapWidth.
        InitImageView();

        // With the example in InitImageView, position1 = 120 * 2 + 120 = 360 and position2 = 720,
        // one and two thirds of the width.
        position1 = offset * 2 + bitmapWidth;
        position2 = position1 * 2;

        setColorAndSign();

        pullRefresh = (PullToRefreshView) findViewById(R.id.nine_la);
        mGridView = (GridView) findViewById(R.id.nine_grid);
        mList = new ArrayList<HomeModel>();

        // listenter1 lets the adapter toggle the back-to-top button and ask for the next page.
        adapter = new NineAdapter(this, mList ,mGridView,listenter1);

        mGridView.setAdapter(adapter);

        categoryTop(category);

        //监听设置
        // tab的三个子view和重新选择一般标签以及顶部跳转
        categoryLayout.setOnClickListener(this);
        title1.setOnClickListener(this);
        title2.setOnClickListener(this);
        // The third tab's click listener is on its container layout, which is why onClick matches
        // nine_title_lin.
        LinearLayout lintitle3 = (LinearLayout) findViewById(R.id.nine_title_lin);
        lintitle3.setOnClickListener(this);
        top.setOnClickListener(this);
        // 上拉下拉的刷新
        pullRefresh.setOnHeaderRefreshListener(this);
        pullRefresh.setOnFooterRefreshListener(this);
        // 自定义的GridView的监听
        mGridView.setOnItemClickListener(listener);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.nine_to_top:
            toTop();
            break;
        case R.id.nine_title1:
            // Each tab switch restarts from page 1 and clears is_down, so the third tab starts in
            // ascending mode again.
            page = 1;
            index = 0;
            order_type = 0;
            is_down = false;
            setColorAndSign();
            setSlidingTab();
            showPd();
            this.accessServer(1);
            break;
        case R.id.nine_title2:
            page = 1;
            index = 1;
            order_type = 1;
            is_down = false;
            setColorAndSign();
            setSlidingTab();
            showPd();
            this.accessServer(1);
            break;
        case R.id.nine_title_lin://第三个tab的点击
            page = 1;
            index = 2;
            // is_down is read before setColorAndSign flips it. The first click on the third tab
            // sends order 2 with the up icon, the next sends 3 with the down icon, and so on.
            if (is_down) {
                order_type = 3;
            } else {
                order_type = 2;
            }
            setColorAndSign();
            setSlidingTab();
            showPd();
            this.accessServer(1);
            break;
        case R.id.category_tao:
            // The arrow points up while the dialog is open; a selection in the dialog turns it
            // back down.
            chooseKind();
            categoryUpdown.setImageResource(R.drawable.img_category_up);
            break;
        case R.id.title_back://back click
            onBackPressed();
            break;
        default:
            break;
        }
    }

    public void chooseKind() {
        // The chosen position is stored as the new category and page is reset before reloading, so
        // the request uses them.
        EnjoyKindDialog dialog = new EnjoyKindDialog(this, R.style.MyDialog, new EnjoyKindDialog.OnDialogEnjoyListener() {
            @Override
            public void back(int position) {
                showPd();
                categoryTop(position);
                categoryUpdown.setImageResource(R.drawable.img_category_down);
                page = 1;
                category = position;
                accessServer(1);
            }
        }, category);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog opens at the top left, 50dp down from the top.
        lp.y = ImageUtil.dip2px(this, 50);
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {

        // Only closes the footer indicator after one second; the next page is requested by the
        // adapter's back callback.
        pullRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                SetState(1);
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        pullRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After one second, resets to page 1, closes the header indicator with the time,
                // and reloads.
                page = 1;
                SetState(0);
                showPd();
                accessServer(1);
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        // 设置返回效果
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 下拉刷新音乐初始
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        musicId = soundPool.load(this, R.raw.pull_newdate, 1); // 把你的声音素材放到res/raw里，第2个参数即为资源文件，第3个为音乐的优先级
    }

    @Override
    protected void onStop() {
        soundPool.release();
        super.onStop();
    }

    @Override
    public void overTime() {
        closePd();
        // A timeout gets the same rollback as a failed response, so the page can be requested
        // again.
        if (page > 1 && !is_load) {
            page--;
            is_load = true;
        }
    }

    public void setColorAndSign() {
        // Every tab is reset to the default color first, then only the selected one is
        // highlighted.
        title1.setTextColor(getResources().getColor(R.color.text_color_light_black));
        title2.setTextColor(getResources().getColor(R.color.text_color_light_black));
        title3.setTextColor(getResources().getColor(R.color.text_color_light_black));
        sign.setImageResource(R.drawable.btn_price_off);
        switch (index) {
        case 0:
            title1.setTextColor(getResources().getColor(R.color.main_color));
            break;
        case 1:
            title2.setTextColor(getResources().getColor(R.color.main_color));
            break;
        case 2:
            title3.setTextColor(getResources().getColor(R.color.main_color));
            if (is_down) {
                sign.setImageResource(R.drawable.btn_price_down);
            } else {
                sign.setImageResource(R.drawable.btn_price_up);
            }
            // Flipped after the icon is chosen, so the next click on the third tab reverses the
            // order.
            is_down = !is_down;
            break;
        default:
            break;
        }
    }

    // tab的动画效果
    public void setSlidingTab() {

        // Clicking the current tab again does not animate; for the third tab it only toggles the
        // order.
        if (index != currIndex) {
            TranslateAnimation animation = null;
            switch (index) {
            case 0:
                if (currIndex == 1) {
                    animation = new TranslateAnimation(position1, offset, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(position2, offset, 0, 0);
                }
                break;
            case 1:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(offset, position1, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(position2, position1, 0, 0);
                }
                break;
            case 2:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(offset, position2, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(position1, position2, 0, 0);
                }
                break;
            default:
                break;
            }
            // setFillAfter keeps the cursor at the end position after the 300 ms animation.
            currIndex = index;
            animation.setFillAfter(true);// true:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }

    }

    /**滚动到顶部*/
    public void toTop(){
    	// On SDK 13 or lower nothing scrolls.
    	if(Build.VERSION.SDK_INT>13)
    		mGridView.smoothScrollToPositionFromTop(0, 0, 500);
    }
    
    NineAdapter.onIndexListener1 listenter1 = new NineAdapter.onIndexListener1() {
		@Override
		public void srcoll(boolean is) {
			// The back-to-top button is visible only while the adapter reports true.
			if(is)
				top.setVisibility(View.VISIBLE);
			else
				top.setVisibility(View.GONE);
		}
		@Override
		public void back(int lastItem) {
			// Asks for the next page when the list has more than 3 items, the last visible item is
			// among the last two, and no request is pending. For example, with 20 items, lastItem
			// 18 or 19 triggers a load and 17 does not.
			if(mList.size()>3
					&&lastItem >mList.size()-3   
					&&is_load){
				page++;
				accessServer(1);
				is_load = false;
			}
		}
	};

}
