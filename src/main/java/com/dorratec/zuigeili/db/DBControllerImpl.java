/*
 * Wraps one SQLite database for two kinds of caller: app code calls init, then open, then the
 * DBController operations, then close, while the ContentProvider methods serve the same tables by
 * URI. The schema comes from a raw SQL script run when the database is created, and an upgrade
 * drops every table and reruns it. DBHelper is static, so every instance, including a provider the
 * system creates without init, uses the helper from the last init call and finds it null before
 * any.
 */
package com.dorratec.zuigeili.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.dorratec.zuigeili.util.MyLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DBControllerImpl extends ContentProvider implements DBController {

	private static MyLogger logger = MyLogger.getLogger("DBControllerImpl");
	public static final String AUTHORITY = "com.dorratec.zuigeili.datashare";
	private static DatabaseHelper DBHelper;
	private Context mContext;
	/**
	 * Set by open; the DBController operations and the provider's insert, update and delete use
	 * it, so open must come first.
	 */
	private SQLiteDatabase sqliteDB;
	private int dataScriptId;

	public DBControllerImpl() {
	}

	private class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Filled from the script during onCreate and from sqlite_master during onUpgrade; a name
		 * found both ways is dropped twice, which IF EXISTS makes harmless.
		 */
		private List<String> tables = new ArrayList<String>();

		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int versionId) {
			super(context, name, factory, versionId);
		}

		// 执行建表脚本: "#"开头为注释, "="开头为表名, ";"结束一条语句
		private void executeSqlScript(SQLiteDatabase sqliteDB, BufferedReader bufReader) {

			String line;
			StringBuilder statement = new StringBuilder();
			int semicolonIdx;
			try {
				while ((line = bufReader.readLine()) != null) {
					if (line.startsWith("#") || line.equals("")) {
						continue;
					}
					if (line.startsWith("=")) {
						String tableName = line.replaceAll("=", "");
						tables.add(tableName);
						continue;
					}
					// A statement ends at the first ';' after at least one character: text before
					// it is appended and executed, the rest of that line is dropped, and a new
					// buffer starts. Lines are joined with no separator, so a statement split over
					// lines needs its own spaces at the breaks.
					semicolonIdx = line.indexOf(";");
					if (semicolonIdx > 0) {
						statement.append(line.substring(0, semicolonIdx));
						sqliteDB.execSQL(statement.toString());
						statement = new StringBuilder();
					} else {
						statement.append(line);
					}
				}

			} catch (SQLException e) {
				// An SQL or read error stops the script here; later statements are not run and
				// onCreate still returns normally.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCreate(SQLiteDatabase sqliteDB) {
			// Uses mContext and dataScriptId of the outer instance that built this helper, both
			// set by init.
			InputStream scriptStream = mContext.getResources().openRawResource(dataScriptId);
			InputStreamReader reader = new InputStreamReader(scriptStream);
			BufferedReader bufReader = new BufferedReader(reader);
			executeSqlScript(sqliteDB, bufReader);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// 新进程中tables为空: 从库中读出已有的表
			Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name != 'android_metadata'", null);
			while (c.moveToNext()) {
				tables.add(c.getString(0));
			}
			c.close();
			Iterator<String> ite = tables.iterator();
			while (ite.hasNext()) {
				String tableName = ite.next();
				db.execSQL("DROP TABLE IF EXISTS  " + tableName);
			}
			// Emptied so the rerun of the script records only the names it declares.
			tables.clear();
			onCreate(db);
		}
	}

	@Override
	public void init(Context mContext, String dbName, int dbVersion, int sqlId) {
		this.mContext = mContext;
		this.dataScriptId = sqlId;
		// Builds the helper only; the file is not created or opened until open calls
		// getWritableDatabase.
		DBHelper = new DatabaseHelper(mContext, dbName, null, dbVersion);
	}

	@Override
	public void close() {
		DBHelper.close();
	}

	@Override
	public DBControllerImpl open() throws SQLException {
		sqliteDB = DBHelper.getWritableDatabase();
		return this;
	}

	@Override
	public void dropTable(String tableName) throws SQLException {
		sqliteDB.execSQL("DROP TABLE IF EXISTS  " + tableName);
	}

	@Override
	public long save(String tableName, ContentValues content) {
		return sqliteDB.insert(tableName, null, content);
	}

	@Override
	public boolean update(String tableName, String whereClause, ContentValues content) {
		// whereClause is raw SQL with no bound arguments; null changes every row; true means at
		// least one row changed, and delete below follows the same rule.
		return sqliteDB.update(tableName, content, whereClause, null) > 0;
	}

	@Override
	public boolean delete(String tableName, String whereClause) {
		return sqliteDB.delete(tableName, whereClause, null) > 0;
	}

	@Override
	public Cursor queryAll(String tableName, String[] columns) {
		// Distinct query, so identical rows come back once; the caller must close the cursor.
		return sqliteDB.query(true, tableName, columns, null, null, null, null, null, null);
	}

	@Override
	public Cursor query(String tableName, String[] cols, String selection) {
		return sqliteDB.query(true, tableName, cols, selection, null, null, null, null, null);
	}

	/*********************************************************************************
	 * 
	 * 内容提供者
	 * 
	 *********************************************************************************/

	@Override
	public boolean onCreate() {
		logger.e("--------------provider onCreate-------");
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		logger.e("--------------------provider insert---------------");

		// 检查是否对应该数据的权限
		if (!AUTHORITY.equals(uri.getAuthority())) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		String tableName = tableName(uri);
		open();
		save(tableName, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// Returns the request URI itself; the row id from save is not passed back.
		return uri;
	}

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {

		logger.e("--------------------provider delete---------------");
		// 检查是否对应该数据的权限
		if (!AUTHORITY.equals(uri.getAuthority())) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String tableName = tableName(uri);
		open();
		int count = sqliteDB.delete(tableName, where, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
		logger.e("--------------------provider update---------------");

		// 检查是否对应该数据的权限
		if (!AUTHORITY.equals(uri.getAuthority())) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		String tableName = tableName(uri);
		open();
		int count = sqliteDB.update(tableName, values, where, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		logger.e("--------------------provider query---------------");
		// 检查是否对应该数据的权限
		if (!AUTHORITY.equals(uri.getAuthority())) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(tableName(uri));
		qb.setStrict(true);
		// Reads through the helper's readable database rather than sqliteDB, so no open call is
		// needed; the notification URI lets the cursor see the notifyChange calls made by insert,
		// update and delete on that URI.
		Cursor c = qb.query(DBHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, null);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	// URI路径对应数据库中已存在的表名
	private String tableName(Uri uri) {
		String path = uri.getPath();
		// Drops the leading slash: "/home" gives "home", a null path or "/" gives "", and "/a/b"
		// gives "a/b"; a name with no matching table ends in IllegalArgumentException, so only
		// names of existing tables come back.
		String tableName = path == null || path.length() < 2 ? "" : path.substring(1);
		Cursor c = DBHelper.getReadableDatabase().rawQuery(
				"SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { tableName });
		try {
			if (!c.moveToFirst()) {
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		} finally {
			c.close();
		}
		return tableName;
	}

	@Override
	public String getType(Uri uri) {
		logger.e("--------------------provider getType---------------");
		return null;
	}

}
