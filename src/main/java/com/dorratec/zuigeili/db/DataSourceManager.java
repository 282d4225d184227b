/*
 * Stores and reads offline home-list items through a DBController: each method opens the
 * controller, does one insert, read or delete on HomeDbModel's table, and closes it again.
 */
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
		// Keeps the first instance; a controller passed on later calls is ignored.
		if (mManager == null) {
			mManager = new DataSourceManager(controller);
		}
		return mManager;
	}

	/*************************** 首页离线商品 *********************************/

	// 删除离线商品
	public void deleteHomeList() {
		mDbController.open();
		// A null where clause deletes every row.
		mDbController.delete(HomeDbModel.TABLE_NAME, null);
		mDbController.close();
	}

	// 找回所有的离线商品
	public List<HomeDbModel> getHomeList() {

		List<HomeDbModel> homeList = new ArrayList<HomeDbModel>();

		mDbController.open();
		Cursor cursor = mDbController.queryAll(HomeDbModel.TABLE_NAME, HomeDbModel.PROJECTION);
		// An empty table skips the loop and yields an empty list; otherwise each row becomes one
		// HomeDbModel read at the cursor's current position.
		if (cursor.moveToFirst()) {
			do {
				HomeDbModel model = new HomeDbModel(cursor);
				homeList.add(model);
			} while (cursor.moveToNext());
		}
		cursor.close();

		mDbController.close();

		return homeList;
	}

	// 保存一件离线商品
	public void saveHomeModel(HomeDbModel homeDbModel) {

		ContentValues values = homeDbModel.toContentValues();
		mDbController.open();
		mDbController.save(HomeDbModel.TABLE_NAME, values);
		mDbController.close();
	}
}
