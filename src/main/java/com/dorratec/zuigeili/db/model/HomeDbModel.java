/*
 * Maps one row of the home-page product cache table to a plain object and back. The column-name
 * constants define the table layout. The Cursor constructor reads each column by name into the
 * public fields, and toContentValues writes the same seven fields back under the same names for
 * insertion. HomeFragment copies its list items into these fields before saving them, and copies
 * them out again when it shows offline data.
 */
package com.dorratec.zuigeili.db.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 首页数据库实体类
 */
public class HomeDbModel {

	public static final String TABLE_NAME = "home_table";
	
	/**
	 * These column names are shared by the Cursor constructor, toContentValues and PROJECTION, so
	 * renaming one here changes both reading and writing.
	 */
	public static final String COL_IS_NEW = "is_new";
	public static final String COL_IS_BAOYOU = "is_baoyou";
	public static final String COL_NOW_PRICE = "now_price";
	public static final String COL_IMAGE = "image";
	public static final String COL_NUM_IID = "num_iid";
	public static final String COL_PRICE = "price";
	public static final String COL_TITLE = "title";

	// 几个字段
	public static final String[] PROJECTION = { COL_IS_NEW, COL_IS_BAOYOU,
			COL_NOW_PRICE, COL_IMAGE, COL_NUM_IID, COL_PRICE, COL_TITLE };

	// 以下为与数据库相对应的字段
	/**
	 0:没有新标签 1:有新标签
	 */
	public int is_new;
	/**
	 0:不包邮 1:包邮
	 */
	public int is_baoyou;
	/**
	 * 现在价格
	 */
	public String now_price;
	/**
	 * 商品主图
	 */
	public String image;
	/**
	 * 商品id
	 */
	public String num_iid;
	/**
	 * 原来价格
	 */
	public String price;
	/**
	 * 商品标题
	 */
	public String title;

	public HomeDbModel() {

	}

	/**
	 * 将cursor对象直接转化为 HomeDbModel实体对象
	 * 
	 * @param cursor
	 *            首页商品数据库查询后返回的cursor
	 */
	public HomeDbModel(Cursor cursor) {
		// Columns are looked up by name, so the cursor must include all seven columns (for example
		// by querying with PROJECTION), but their order in the query does not matter.
		is_new = cursor
				.getInt(cursor.getColumnIndex(HomeDbModel.COL_IS_NEW));
		is_baoyou = cursor.getInt(cursor
				.getColumnIndex(HomeDbModel.COL_IS_BAOYOU));
		now_price = cursor.getString(cursor
				.getColumnIndex(HomeDbModel.COL_NOW_PRICE));
		image = cursor.getString(cursor.getColumnIndex(HomeDbModel.COL_IMAGE));
		num_iid = cursor.getString(cursor
				.getColumnIndex(HomeDbModel.COL_NUM_IID));
		price = cursor.getString(cursor.getColumnIndex(HomeDbModel.COL_PRICE));
		title = cursor.getString(cursor.getColumnIndex(HomeDbModel.COL_TITLE));

	}

	/**
	 * 转化HomeDbModel实体对象为 contentValues对象
	 */
	public ContentValues toContentValues() {
		// is_new and is_baoyou are stored as integers and the other five fields as strings,
		// matching the getInt and getString calls in the Cursor constructor.
		ContentValues values = new ContentValues();
		values.put(HomeDbModel.COL_IS_NEW, is_new);
		values.put(HomeDbModel.COL_IS_BAOYOU, is_baoyou);
		values.put(HomeDbModel.COL_NOW_PRICE, now_price);
		values.put(HomeDbModel.COL_IMAGE, image);
		values.put(HomeDbModel.COL_NUM_IID, num_iid);
		values.put(HomeDbModel.COL_PRICE, price);
		values.put(HomeDbModel.COL_TITLE, title);
		return values;
	}
}
