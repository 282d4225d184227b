package com.dorratec.zuigeili.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorratec.zuigeili.db.model.HomeDbModel;

import java.util.ArrayList;
import java.util.List;

public class DataSourceManager {

	// 单例
	private static DataSourceManager mManager;

	DBController mDbController;
	Cursor mCursor;

	public DataSourceManager(DBController dbController) {
		this.mDbController = dbController;
	}

	// 单例方法
	public static DataSourceManager getDbManager(DBController controller) {
		if (mManager == null) {
			mManager = new DataSourceManager(controller);
		}
		return mManager;
	}

	/*************************** 好友信息 *********************************/

	// 删除好友信息
	public void deleteUserFriend() {
		mDbController.open();
		mDbController.delete("home_table", null);
		mDbController.close();
	}

	// 找回所有的好友信息
	public List<HomeDbModel> getFriend() {

		List<HomeDbModel> friendList = new ArrayList<HomeDbModel>();

		mDbController.open();
		Cursor cursor = mDbController.queryAll("home_table", HomeDbModel.PROJECTION);
		if (cursor.moveToFirst()) {
			do {
				HomeDbModel friend = new HomeDbModel(cursor);
				friendList.add(friend);
			} while (cursor.moveToNext());
		}
		cursor.close();

		mDbController.close();

		return friendList;
	}

	// 保存一张好友信息
	public void saveFriend(HomeDbModel homeDbModel) {

		ContentValues values = homeDbModel.toContentValues();
		mDbController.open();
		mDbController.save("home_table", values);
		mDbController.close();
	}
}
