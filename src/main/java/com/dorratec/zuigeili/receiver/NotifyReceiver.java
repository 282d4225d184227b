/*
 * Turns a broadcast whose action equals AppConst.NOTIFY_ACTION into a status-bar notification with
 * sound that opens MainActivity when tapped. Any other action is only logged and ignored. The
 * manager and notification fields are rebuilt on every matching broadcast.
 */
package com.dorratec.zuigeili.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorratec.zuigeili.R;
import com.dorratec.zuigeili.activity.MainActivity;
import com.dorratec.zuigeili.appconst.AppConst;

public class NotifyReceiver extends BroadcastReceiver {
	private NotificationManager manager;
	private Notification notification;
	private String TAG = getClass().getName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "receive broadcase now");
		if (AppConst.NOTIFY_ACTION.equals(intent.getAction())) {

			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//取得通知管理器
			/**
			 * 1.实例化一个Notification
			 * 2.设定相应属性
			 * 3.建立一个 PendingIntent
			 * 4.调用 Notification.setLatestEventInfo() 方法设定想要与通知对应的title和message
			 * 5.将通知送到系统
			 */
			notification = new Notification(R.drawable.icon, "开抢提醒，您关注的商品即将上线，立即查看！",System.currentTimeMillis());
			notification.defaults |= Notification.DEFAULT_SOUND;//给新通知加上声音，VIBRATE是震动

			// Request code 0 and flags 0 mean repeated reminders get back the same PendingIntent
			// for MainActivity, which carries no extras.
			PendingIntent penDingIntent = PendingIntent.getActivity(context, 0,new Intent(context, MainActivity.class), 0);

			notification.setLatestEventInfo(context, "开抢提醒", "开抢提醒，您关注的商品即将上线，立即查看！",penDingIntent);
			// Fixed id 1 means a newer reminder replaces the one already shown instead of
			// stacking.
			manager.notify(1, notification);//將通知送出
		}


	}

}
