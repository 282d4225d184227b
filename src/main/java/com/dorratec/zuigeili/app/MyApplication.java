/*
 * Sets up process-wide state at startup: onCreate publishes the instance and context statically,
 * tracks live activities through lifecycle callbacks, then runs initialize before initImageLoader.
 * initialize prepares user settings, a folder, the SQLite controller and its DataSourceManager,
 * which the getters later return. The image loader is configured once, and its shared display
 * options are kept in the static options field.
 */
package com.dorratec.zuigeili.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.db.DBController;
import com.dorratec.zuigeili.db.DBControllerImpl;
import com.dorratec.zuigeili.db.DataSourceManager;
import com.dorratec.zuigeili.util.FileUtil;
import com.dorratec.zuigeili.util.MyLogger;
import com.dorratec.zuigeili.util.UserInfoUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Stack;

public class MyApplication extends Application {

	private MyLogger logger = MyLogger.getLogger("MyApplication");
	/**
	 * Ordered by creation: an activity is pushed when created and removed from any position when
	 * destroyed, so the top is the newest one still alive.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	public static MyApplication instance = null;
	public static DisplayImageOptions options;
	public static Context applicationContext;
	private DBControllerImpl mDbController;
	private DataSourceManager mDbSourceManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initialize runs, because initialize passes instance to UserInfoUtil and
		// FileUtil.
		instance = this;
		applicationContext = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activityStack.push(activity);
			}
			public void onActivityDestroyed(Activity activity) {
				activityStack.remove(activity);
			}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		});

		initialize();
		initImageLoader(getApplicationContext());
	}

	public void initialize() {

		try {

			UserInfoUtil.init(instance);
			FileUtil.createMyFolder(instance);
			mDbController = new DBControllerImpl();
			mDbController.init(this, DBController.DB_NAME, DBController.DB_VERSION, R.raw.database);
			mDbSourceManager = DataSourceManager.getDbManager(mDbController);

			// A stored 0 counts as unset and becomes 1, so both flags start at 1 on first launch;
			// other stored values are kept.
			if (UserInfoUtil.getMusicFlag() == 0) {
				UserInfoUtil.saveMusicFlag(1);
			}

			if (UserInfoUtil.getNotifyFlag() == 0) {
				UserInfoUtil.saveNotifyFlag(1);
			}

		} catch (Exception e) {
			// A failure in any step above is logged with its stack trace and swallowed; fields
			// assigned after the failing step stay null, so the getters may return null.
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw, true));
			logger.e("---------> error: " + sw);

		}

	}

	public static void initImageLoader(Context context) {

		// Priority is NORM_PRIORITY - 2 = 3; five threads take requests LIFO, newest first; the
		// disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes, with MD5 file names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
				.threadPoolSize(5).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
		// One placeholder covers loading, an empty URI and failure; RGB_565 uses 2 bytes per pixel
		// against 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_image_load_bg)
				.showImageForEmptyUri(R.drawable.img_image_load_bg).showImageOnFail(R.drawable.img_image_load_bg).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	public static Activity currentActivity() {
		// Throws NoSuchElementException when no activity is alive.
		return activityStack.lastElement();
	}

	public DBControllerImpl getDbController() {
		return mDbController;
	}

	public DataSourceManager getDbSourceManager() {
		return mDbSourceManager;
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

}
