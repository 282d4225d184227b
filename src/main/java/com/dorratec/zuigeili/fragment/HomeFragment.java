/*
 * Shows the home page: a pull-to-refresh product list whose header holds a banner slideshow, five
 * topic tiles and four shortcut buttons. accessServer passes an interface number and this fragment
 * to LoadDataTask. getResponse builds and sends the request for that number, and onReceiveData and
 * overTime handle the reply or a timeout. Interface 31 loads one page of products into mList, and
 * interface 3 checks for an app upgrade. The page counter, is_load and is_net together gate
 * paging: scrolling near the end requests the next page, and a failure rolls the page back. A
 * first-page timeout falls back to products cached in the database, and onDestroy overwrites that
 * cache with the current list.
 */
package com.dorratec.zuigeili.fragment;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.activity.BaseActivity;
import com.dorratec.zuigeili.activity.ChaofanActivity;
import com.dorratec.zuigeili.activity.ExclusiveActivity;
import com.dorratec.zuigeili.activity.LoginActivity;
import com.dorratec.zuigeili.activity.MainActivity;
import com.dorratec.zuigeili.activity.MallActivity;
import com.dorratec.zuigeili.activity.MyCenterActivity;
import com.dorratec.zuigeili.activity.NineActivity;
import com.dorratec.zuigeili.activity.NineteenActivity;
import com.dorratec.zuigeili.activity.PunchCardActivity;
import com.dorratec.zuigeili.activity.RemaiActivity;
import com.dorratec.zuigeili.activity.SearchActivity;
import com.dorratec.zuigeili.activity.WebActivity;
import com.dorratec.zuigeili.adapter.HomeAdapter;
import com.dorratec.zuigeili.app.MyApplication;
import com.dorratec.zuigeili.db.DataSourceManager;
import com.dorratec.zuigeili.db.model.HomeDbModel;
import com.dorratec.zuigeili.impl.AccessServerInterface;
import com.dorratec.zuigeili.json.JsonFactory;
import com.dorratec.zuigeili.json.Request.HomeRequest;
import com.dorratec.zuigeili.json.Request.IsUpdateRequest;
import com.dorratec.zuigeili.json.model.HomeBannerModel;
import com.dorratec.zuigeili.json.model.HomeModel;
import com.dorratec.zuigeili.json.model.HomeTopicModel;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.HomeResponse;
import com.dorratec.zuigeili.json.response.IsUpdateResponse;
import com.dorratec.zuigeili.task.LoadDataTask;
import com.dorratec.zuigeili.ui.dialog.CustomProgressDialog;
import com.dorratec.zuigeili.ui.dialog.NoticeDialog;
import com.dorratec.zuigeili.ui.view.PullToRefreshView;
import com.dorratec.zuigeili.ui.view.SlideShowView;
import com.dorratec.zuigeili.util.StringUtil;
import com.dorratec.zuigeili.util.SystemUtil;
import com.dorratec.zuigeili.util.ToastUtil;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AccessServerInterface {

	private View view;
	private View viewHeader;
	private ListView mListView;
	private PullToRefreshView pullToView;
	private HomeAdapter adapter;
	/**
	 * The adapter holds this same list, so it is only cleared and appended in place, each time
	 * followed by notifyDataSetChanged; it is assigned only in onActivityCreated.
	 */
	private List<HomeModel> mList;
	private BaseActivity context;
	private ImageView top;
	private CustomProgressDialog pd;

	private List<HomeBannerModel> mBannerList;
	private List<HomeTopicModel> mTopicList;
	private SlideShowView mSlideShowView;
	/**
	 * These flags are set once the banner or topic views have been built, so later first-page
	 * reloads replace the data lists but do not rebuild the header views.
	 */
	private boolean bannerFlag;
	private boolean topicFlag;

	private JsonFactory mJsonFactory;
	private String download;
	// 大类ID
	private int big_category;
	// 子类ID
	private int category;
	// 排序
	private int order_type;
	// 平台，默认为0
	private int network;
	// 页数
	private int page = 1;
	/**
	 * is_load is true once a page has arrived and false while a next-page request is pending;
	 * backBottom only pages when it is true.
	 */
	private boolean is_load;//是否加载完成
	/**
	 * is_net is set when the list was filled from the offline cache; it blocks scroll paging and
	 * makes a pull-up reload page 1 from the server.
	 */
	private boolean is_net;//是否访问网络

	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Taken from the application when the fragment is constructed and used for the offline product
	 * cache.
	 */
	public DataSourceManager mDbSourceManager = MyApplication.instance
			.getDbSourceManager();

	/**
	 * Only inflates and wires views; the adapter, the data and the first requests are set up in
	 * onActivityCreated, which needs the activity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_frame, null);
		pullToView = (PullToRefreshView) view.findViewById(R.id.fragment_conter_la);
		pullToView.setOnHeaderRefreshListener(this);
		pullToView.setOnFooterRefreshListener(this);
		mListView = (ListView) view.findViewById(R.id.fragment_conter_list);
		top = (ImageView) view.findViewById(R.id.conter_to_top);
		// setAlpha takes a value from 0 to 255, so 200 leaves the back-to-top button slightly
		// transparent.
		top.setAlpha(200);
		top.setOnClickListener(this);
		viewHeader = inflater.inflate(R.layout.layout_home_title, null);
		// initViews needs both view and viewHeader to be inflated first.
		initViews();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context is only set here, so anything that uses it, accessServer included, must not run
		// before onActivityCreated.
		context = (BaseActivity) getActivity();
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(context);
		imageLoader.init(configuration);
		mJsonFactory = context.mJsonFactory;
		mList = new ArrayList<HomeModel>();
		// The adapter gets the header and list view along with bottomTopListener, through which it
		// reports scrolling, top-button visibility and item taps.
		adapter = new HomeAdapter(context, mList, bottomTopListener,
				viewHeader, mListView);
		mListView.setAdapter(adapter);
		pd = new CustomProgressDialog(context, R.style.MyDialog);
		pd.show("加载中...");
		// Both requests share one dialog, and whichever reply or timeout comes first dismisses it.
		accessServer(31);
		accessServer(3);
		
		
		// The sound loaded here is played by SetState after a pull-down refresh when the music
		// setting is 1.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// load音频文件
		music = soundPool.load(context,  R.raw.pull_newdate, 1);
	}

	private int music;
	private SoundPool soundPool;

	/**
	 * 返回顶部监听接口
	 */
	HomeAdapter.onBottomTopListener bottomTopListener = new HomeAdapter.onBottomTopListener() {

		// Prefetches the next page once the reported position doubled passes the list size minus
		// 3. With 20 items, position 9 gives 18 > 17 and triggers the next page, while position 8
		// gives 16 and does not. Lists of three or fewer items never page.
		@Override
		public void backBottom(int position) {
			// 当前位置*2大于 总个数-3时开始加载下1页
			if (mList.size() > 3) {
				if (position * 2 > mList.size() - 3) {
					// Needs the previous page to have arrived and the list not to come from the
					// cache; clearing is_load right after the request stops repeated scroll events
					// from asking for a further page.
					if (is_load&&!is_net) {
						page++;
						accessServer(31);
						is_load=false;
					}
				}
			}
		}

		@Override
		public void onVisity(boolean visity) {
			if (visity) {
				top.setVisibility(View.VISIBLE);
			} else {
				top.setVisibility(View.GONE);
			}
		}

		@Override
		public void onItemClick(int position) {
			// A user id of 0 sends the user to login. Items with status 2 only show a tip, and the
			// rest open WebActivity with the item id and a fixed tcFrom value.
			if (position < mList.size()) {
				if (UserInfoUtil.getId() == 0) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					if (mList.get(position).status == 2) {
						ToastUtil.show(context, R.string.newt_product_over_tip);
					} else {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						intent.setClass(context, WebActivity.class);
						bundle.putString("numIid", mList.get(position).num_iid);
						bundle.putString("tcFrom", "206");
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_menu:
			((MainActivity) context).showLeft();
			break;
		case R.id.btn_search:
			startActivity(new Intent(context, SearchActivity.class));
			context.overridePendingTransition(R.anim.push_left_out,
					R.anim.push_right_in);
			break;
		case R.id.conter_to_top:
			// Jumps to the first row and hides the button; the adapter's onVisity callback can
			// show it again.
			adapter.notifyDataSetChanged();
			mListView.setSelection(0);
			top.setVisibility(View.GONE);
			break;
		case R.id.center_title_item1:
			// Punch card needs a login, otherwise the login page opens instead.
			if (UserInfoUtil.getId() != 0) {
				startActivity(new Intent(context, PunchCardActivity.class));
				context.overridePendingTransition(R.anim.push_left_out,
						R.anim.push_right_in);
			} else {
				startActivity(new Intent(context, LoginActivity.class));
				context.overridePendingTransition(R.anim.push_left_out,
						R.anim.push_right_in);
			}
			break;
		case R.id.center_title_item2:
			startActivity(new Intent(context, SearchActivity.class));
			context.overridePendingTransition(R.anim.push_left_out,
					R.anim.push_right_in);
			break;
		case R.id.center_title_item3:
			startActivity(new Intent(context, MallActivity.class));
			context.overridePendingTransition(R.anim.push_left_out,
					R.anim.push_right_in);
			break;
		case R.id.center_title_item4:
			startActivity(new Intent(context, MyCenterActivity.class));
			context.overridePendingTransition(R.anim.push_left_out,
					R.anim.push_right_in);
			break;
		// Each tile opens the topic at the same index whose image initTopicView loaded into it (0,
		// 1, 3, 2, 4), so the two mappings must change together.
		case R.id.home_left_topic:
			topicStartActivity(mTopicList.get(0));
			break;
		case R.id.home_middle_up_topic:
			topicStartActivity(mTopicList.get(1));
			break;
		case R.id.home_middle_down_topic:
			topicStartActivity(mTopicList.get(3));
			break;
		case R.id.home_right_up_topic:
			topicStartActivity(mTopicList.get(2));
			break;
		case R.id.home_right_down_topic:
			topicStartActivity(mTopicList.get(4));
			break;
		}
	}

	/**
	 * The topic tiles are not wired here; initTopicView gives them listeners once topic data has
	 * arrived.
	 */
	private void initViews() {
		ImageView left_menu = (ImageView) view.findViewById(R.id.btn_menu);
		ImageView title_search = (ImageView) view.findViewById(R.id.btn_search);
		left_menu.setOnClickListener(this);
		title_search.setOnClickListener(this);
		viewHeader.findViewById(R.id.center_title_item1).setOnClickListener(
				this);
		viewHeader.findViewById(R.id.center_title_item2).setOnClickListener(
				this);
		viewHeader.findViewById(R.id.center_title_item3).setOnClickListener(
				this);
		viewHeader.findViewById(R.id.center_title_item4).setOnClickListener(
				this);
	}

	/**
	 * 初始化轮播图片
	 */
	private void initBannerView(List<HomeBannerModel> mlist) {
		// 使用imageUris中的图片地址
		List<String> mList = new ArrayList<String>();
		// The slideshow gets a list of image addresses plus the full models alongside it.
		for (HomeBannerModel model : mlist) {
			mList.add(model.image);
		}
		mSlideShowView = (SlideShowView) viewHeader
				.findViewById(R.id.slideshowView);
		mSlideShowView.setImageUris(mList, mlist);
	}

	/**
	 * 初始化热门专题
	 */
	private void initTopicView(List<HomeTopicModel> mList) {
		// 热门专题
		ImageView left_topic = (ImageView) viewHeader
				.findViewById(R.id.home_left_topic);
		// Reads indices 0 to 4, so the caller must pass at least five topics, which onReceiveData
		// checks with size > 4.
		imageLoader.displayImage(mList.get(0).image, left_topic,
				MyApplication.options);
		left_topic.setScaleType(ImageView.ScaleType.FIT_XY);
		left_topic.setOnClickListener(this);
		// 热门专题
		ImageView middle_up_topic = (ImageView) viewHeader
				.findViewById(R.id.home_middle_up_topic);
		imageLoader.displayImage(mList.get(1).image, middle_up_topic,
				MyApplication.options);
		middle_up_topic.setScaleType(ImageView.ScaleType.FIT_XY);
		middle_up_topic.setOnClickListener(this);
		// 热门专题
		ImageView middle_down_topic = (ImageView) viewHeader
				.findViewById(R.id.home_middle_down_topic);
		imageLoader.displayImage(mList.get(3).image, middle_down_topic,
				MyApplication.options);
		middle_down_topic.setScaleType(ImageView.ScaleType.FIT_XY);
		middle_down_topic.setOnClickListener(this);
		// 热门专题
		ImageView right_up_topic = (ImageView) viewHeader
				.findViewById(R.id.home_right_up_topic);
		imageLoader.displayImage(mList.get(2).image, right_up_topic,
				MyApplication.options);
		right_up_topic.setScaleType(ImageView.ScaleType.FIT_XY);
		right_up_topic.setOnClickListener(this);
		// 热门专题
		ImageView right_down_topic = (ImageView) viewHeader
				.findViewById(R.id.home_right_down_topic);
		imageLoader.displayImage(mList.get(4).image, right_down_topic,
				MyApplication.options);
		right_down_topic.setScaleType(ImageView.ScaleType.FIT_XY);
		right_down_topic.setOnClickListener(this);
	}

	/**
	 * 跳转热门专题
	 * 
	 * @param model
	 */
	public void topicStartActivity(HomeTopicModel model) {
		if (model != null) {
			Intent intent = null;
			// dis_type values 2 to 6 each open a different list activity, and the topic title goes
			// along in the title extra.
			switch (model.dis_type) {
			case 3:
				intent = new Intent(context, RemaiActivity.class);
				break;
			case 4:
				intent = new Intent(context, ExclusiveActivity.class);
				break;
			case 6:
				intent = new Intent(context, ChaofanActivity.class);
				break;
			case 5:
				intent = new Intent(context, NineteenActivity.class);
				break;
			case 2:
				intent = new Intent(context, NineActivity.class);
				break;
			}
			// 未知的专题类型不跳转
			if (intent == null) {
				// Any other dis_type, as well as a null model, opens nothing.
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("title", model.title);
			intent.putExtras(bundle);
			startActivity(intent);
			context.overridePendingTransition(R.anim.push_left_out,
					R.anim.push_right_in);
		}
	}

	/**
	 * 接口访问
	 */
	@Override
	public void accessServer(int interfaceNo) {
		// Each call starts a new task with the interface number, the activity and this fragment.
		LoadDataTask loadDataTask = new LoadDataTask();
		Object[] params = { interfaceNo, context, this };
		loadDataTask.execute(params);
	}

	@Override
	public Object getResponse(int interfaceNo) {
		StringBuilder url;
		Object object = null;
		Object entity = null;
		// Unknown numbers return null. Number 31 sends the current category, order, platform and
		// page fields, so a page change made before accessServer decides which page is fetched.
		// Number 3 sends the installed version.
		switch (interfaceNo) {
		case 31:
			url = new StringBuilder("http://shop.example/mobile/api.php?m=Tao&a=getHomeList");
			entity = new HomeRequest(big_category, category, order_type,
					network, page);
			object = mJsonFactory.getData(url.toString(), entity, 31);
			break;
		case 3:
			url = new StringBuilder("http://update.example/service/api.php?m=More&a=checkUpgrade");
			entity = new IsUpdateRequest(SystemUtil.getVersion(context));
			object = mJsonFactory.getData(url.toString(), entity, 3);
			break;
		}
		return object;
	}

	@Override
	public void onReceiveData(Object obj) {
		pd.dismiss();
		// HomeResponse and IsUpdateResponse are tested before BaseResponse, so the last branch
		// only handles objects of neither type.
		if (obj instanceof HomeResponse) {
			HomeResponse mObject = (HomeResponse) obj;
			// Page 1 replaces the list and requires list, banner and topic to all be present,
			// while a later page only appends its list.
			if (page == 1) {
				if (mObject.list == null || mObject.banner == null
						|| mObject.topic == null) {
					ToastUtil.show(getActivity(), "亲，系统这会有点忙，稍后重试哈");
					return;
				}
				mList.clear();
				mBannerList = mObject.banner;
				mTopicList = mObject.topic;
				// The banner needs at least one image and the topics at least five, since
				// initTopicView reads five indices. Each header part is built at most once per
				// fragment.
				if (mBannerList.size() > 0&&!bannerFlag) {
					initBannerView(mBannerList);
					bannerFlag=true;
				}
				if (mTopicList.size() > 4&&!topicFlag) {
					initTopicView(mTopicList);
					topicFlag=true;
				}
			}
			mList.addAll(mObject.list);
			adapter.notifyDataSetChanged();
			// Marks the page as arrived and the data as live, which re-enables scroll paging.
			is_load=true;
			is_net=false;
		} else if (obj instanceof IsUpdateResponse) {
			IsUpdateResponse mObject = (IsUpdateResponse) obj;
			download = mObject.download;
			// An expired version shows a type 3 dialog and skips the normal upgrade prompt.
			if ("expired".equals(mObject.version)) {
				getUpdateDialog("版本已到期，请续费！\n推荐给您安装示例购物网APP,更快捷,更方便！网购省钱没得比！",3);
				return;
			}
			// The upgrade prompt appears only when a download address came back and the saved
			// update setting is 0.
			if (StringUtil.isNotEmpty(download)
					&& UserInfoUtil.getUpdate() == 0) {
				getUpdateDialog("发现新版，是否更新到新版本?",1);
			}
		} else if (obj instanceof BaseResponse) {
			BaseResponse mObject = (BaseResponse) obj;
			// A failed next-page request undoes the page++ from backBottom so the same page can be
			// requested again. For example, page 3 with is_load false goes back to 2.
			if (page > 1 && !is_load) {
				page--;
				is_load = true;
			}
			if (StringUtil.isNotEmpty(mObject.msg)) {
				ToastUtil.show(getActivity(), mObject.msg);
			}
		}
	}

	@Override
	public void overTime() {
		pd.dismiss();
		// A first-page timeout shows the cached products instead, and a later page is rolled back
		// like a failed reply.
		if (page == 1) {
			getHomeList();
		} else if (!is_load) {
			page--;
			is_load = true;
		}
	}
	
	/**
	 * 读取离线商品
	 */
	private void getHomeList() {
		mList.clear();
		// Marking the list as offline stops backBottom from paging it and makes the next pull-up
		// reload from the server.
		is_net=true;
		List<HomeDbModel> homeDbModelList = mDbSourceManager.getHomeList();
		for (HomeDbModel mObject : homeDbModelList) {
			// Only the seven cached fields are copied, so other fields such as status keep their
			// defaults for offline items.
			HomeModel mModel = new HomeModel();
			mModel.image = mObject.image;
			mModel.is_baoyou = mObject.is_baoyou;
			mModel.is_new = mObject.is_new;
			mModel.now_price = mObject.now_price;
			mModel.num_iid = mObject.num_iid;
			mModel.price = mObject.price;
			mModel.title = mObject.title;
			mList.add(mModel);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cache ends up holding whatever the list held last, offline items included.
		save();
	}
	
	/**
	 * 保存离线商品
	 */
	private void save(){
		// All cached rows are deleted first, so the table holds only the current list, and an
		// empty list leaves it empty.
		cleanDb();
		for(HomeModel mObject : mList){
			HomeDbModel mModel = new HomeDbModel();
			mModel.image = mObject.image;
			mModel.is_baoyou = mObject.is_baoyou;
			mModel.is_new = mObject.is_new;
			mModel.now_price = mObject.now_price;
			mModel.num_iid = mObject.num_iid;
			mModel.price = mObject.price;
			mModel.title = mObject.title;
			mDbSourceManager.saveHomeModel(mModel);
		}
	}
	
	private void cleanDb(){
		mDbSourceManager.deleteHomeList();
	}

	/**
	 * 版本更新
	 */
	public void getUpdateDialog(String mes,int type) {
		// Accepting opens the download address with a VIEW intent, and declining saves 0 to the
		// update setting.
		NoticeDialog.OnNoticeListener mNoticeListener = new NoticeDialog.OnNoticeListener() {

			@Override
			public void back(boolean flag) {
				if (flag) {
					Intent intent = new Intent("android.intent.action.VIEW",
							Uri.parse(download));
					startActivity(intent);
				}else{
					UserInfoUtil.saveUpdate(0);
				}
			}
		};
		NoticeDialog mDialog = new NoticeDialog(context, R.style.MyDialog,
				"提示", mes, mNoticeListener,type);
		mDialog.show();
	}

	/**
	 * 0 finishes a pull-down by playing the optional sound and putting the last eight characters
	 * of the system time string in the header; any other value finishes a pull-up.
	 */
	private void SetState(int mstate) {
		// 下拉刷新
		if (mstate == 0) {
			if(UserInfoUtil.getMusicFlag() == 1){
				soundPool.play(music, 1, 1, 0, 0, 1);
			}
			String times = SystemUtil.getSystermTime().toString();
			pullToView.onHeaderRefreshComplete("今天  " + times.substring(times.length() - 8, times.length()));
		}
		// 上拉加载更多
		else {			
			pullToView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer closes at once. A request is sent only when the list is empty or came from
		// the cache, and either case restarts at page 1.
		SetState(1);
		if(mList.size()==0){
			page = 1;
			accessServer(31);
		}
		if(is_net){
			page = 1;
			pd.show("加载中...");
			accessServer(31);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Waits one second, then resets to page 1 and reloads. The reply clears and refills the
		// list, while bannerFlag and topicFlag keep the header from being rebuilt.
		pullToView.postDelayed(new Runnable() {
			public void run() {
				page = 1;
				SetState(0);
				pd.show("加载中...");
				accessServer(31);

			}
		}, 1000);
	}
}
