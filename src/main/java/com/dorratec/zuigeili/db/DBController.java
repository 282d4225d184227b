package com.dorratec.zuigeili.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

/**
 * DB操作接口(定义操作数据库相关方法)
 */
public interface DBController {

  /**
   * This is the database file name on the device. Changing it starts a new empty database and
   * leaves the old file in place.
   */
  public static final String DB_NAME = "duoduofanli.db";
  /**
   * Raising this makes the helper drop every table and rerun the creation script, so all stored
   * rows are lost.
   */
  public static final int DB_VERSION = 1;

  /**
   * 初始化 
   */
  void init(Context mContext, String databaseName, int databaseVersion, int dataScriptId);

  /**
   * 打开DB,获得一个SQLiteDatabase操作对象 
   * 
   * @return
   * @throws SQLException
   */
  DBController open() throws SQLException;

  /**
   * 删除表
   * @param tableName
   */
  void dropTable(String tableName) throws SQLException;

  /**
   * 关闭DB 
   * 
   */
  void close();

  /**
   * 保存一行记录（利用content values）
   * 
   * @param tableName
   * @param content
   * @return 返回记录id
   */
  long save(String tableName, ContentValues content);

  /**
   * 删除
   * @param tableName
   * @param whereClause
   * @return
   */
  boolean delete(String tableName, String whereClause);

  /**
   * 更新
   * @param tableName
   * @param whereClause
   * @param content
   * @return
   */
  boolean update(String tableName, String whereClause, ContentValues content);

  /**
   * 查询表内所有记录
   * @param tableName
   * @param columns
   * @return
   */
  Cursor queryAll(String tableName, String[] columns);

  /**
   * 条件查询
   * @param tableName
   * @param cols
   * @param selection
   * @return
   */
  Cursor query(String tableName, String[] cols, String selection);

}
