/*
 * Stores the signed-in user's id, token, avatar, name, client id and several integer flags in one
 * private SharedPreferences file named "user", and reads them back with fixed defaults. Every
 * method uses the static mContext set by init, so init must run first or each call throws a
 * NullPointerException. All writes use commit, which blocks until the data is written. Lists are
 * flattened into a single '#'-joined string by setSharedPreferenceArray and split again by
 * getSharedPreferenceArray.
 */
package com.dorratec.zuigeili.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * SharedPreferences存取用户信息
 */
public class UserInfoUtil {

    /**
     * Context used by every method. It stays null until init is called.
     */
    static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * 保存用户信息
     */
    public static void saveUser(int id, String token, String img, String name) {
        // Overwrites all four user fields in a single commit.
        SharedPreferences sp = mContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt("id", id);
        e.putString("token", token);
        e.putString("img", img);
        e.putString("name", name);
        e.commit();
    }

    /**
     * 保存用户信息
     */
    public static void saveUser(String token, String img) {
        // Updates only the token and avatar, so the stored id and name are kept.
        SharedPreferences userInfo = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        userInfo.edit()
                .putString("token", token)
                .putString("img", img)
                .commit();
    }

    /**
     * 修改用户信息
     */
    public static void updateUser(String img, String name) {
        SharedPreferences sp = mContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("img", img);
        e.putString("name", name);
        e.commit();
    }

    /**
     * 清空用户信息
     */
    public static void cleanUser() {
        // Writes blank values instead of removing keys, so the getters afterwards return the same
        // 0 and "" they give when nothing was saved. Flags such as is_open, music_flag,
        // notify_flag and client_id keep their values.
        SharedPreferences sp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt("id", 0);
        e.putString("token", "");
        e.putString("img", "");
        e.putString("name", "");
        e.commit();
    }

    /**
     * 获取账号
     */
    public static String getAccount() {
        SharedPreferences userInfo = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Returns the value stored under "name", or "" when it is absent.
        return userInfo.getString("name", "");
    }

    /**
     * 获取uid
     */
    public static int getId() {
        SharedPreferences userInfo = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        // 0 means both "never saved" and "cleared", because cleanUser also writes 0.
        return userInfo.getInt("id", 0);
    }

    /**
     * 获取token
     */
    public static String getToken() {
        SharedPreferences userInfo = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        return userInfo.getString("token", "");
    }

    /**
     * 获取头像
     */
    public static String getImg() {
        SharedPreferences userInfo = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        return userInfo.getString("img", "");
    }

    /**
     * 获取开关信息
     */
    public static int getOpen() {
        SharedPreferences userInfo = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Missing flag keys here and in getDel, getUpdate and getMusicFlag read back as 0.
        return userInfo.getInt("is_open", 0);
    }

    /**
     * 获取删除信息
     */
    public static int getDel() {
        SharedPreferences userInfo = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        return userInfo.getInt("is_del", 0);
    }

    /**
     * 获取是否启用信息
     */
    public static int getUpdate() {
        SharedPreferences userInfo = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        return userInfo.getInt("is_update", 0);
    }

    /**
     * 获取通知栏音乐开关
     */
    public static int getMusicFlag() {
        SharedPreferences userInfo = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        return userInfo.getInt("music_flag", 0);
    }

    /**
     * 保存通知栏音乐开关
     */
    public static void saveMusicFlag(int music_flag) {
        SharedPreferences spUser = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        spUser.edit()
                .putInt("music_flag", music_flag)
                .commit();
    }

    /**
     * 获取约课信息是否通知开关
     */
    public static int getNotifyFlag() {
        SharedPreferences userInfo = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Unlike the other flags this one defaults to 1, so it counts as on until saveNotifyFlag
        // stores a value.
        return userInfo.getInt("notify_flag", 1);
    }

    /**
     * 保存约课信息是否通知开关
     */
    public static void saveNotifyFlag(int notify_flag) {
        SharedPreferences spUser = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        spUser.edit()
                .putInt("notify_flag", notify_flag)
                .commit();
    }

    /**
     * 保存开关信息
     */
    public static void saveOpen(int open) {
        SharedPreferences sp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt("is_open", open);
        e.commit();
    }

    /**
     * 保存删除信息
     */
    public static void saveDel(int del) {
        SharedPreferences sp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt("is_del", del);
        e.commit();
    }

    /**
     * 保存是否启用
     */
    public static void saveUpdate(int update) {
        SharedPreferences sp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt("is_update", update);
        e.commit();
    }

    /**
     * 获取屏幕宽度
     */
    public static int getWidth() {
        SharedPreferences sp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Falls back to 480 when saveWidth has never stored "kuan".
        return sp.getInt("kuan", 480);
    }

    /**
     * 保存客户端ID
     */
    public static void saveClient(String client) {
        SharedPreferences sp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("client_id", client);
        e.commit();
    }

    public static String getClientid() {
        SharedPreferences sp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Returns "" when saveClient has never run.
        return sp.getString("client_id", "");
    }

    /**
     * 保存屏幕宽度
     */
    public static void saveWidth(int kuan) {
        SharedPreferences sp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt("kuan", kuan);
        e.commit();
    }

    /**
     * 保存list至SharedPreferences（以#分隔）
     */
    public static void setSharedPreferenceArray(String flag,
                                                List<String> localList) {
        // Each element is followed by '#', so ["a","b"] is stored as "a#b#". A null or empty list
        // stores "".
        String result = "";
        SharedPreferences sp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        Iterator<String> iterator = null;
        // The iterator stays null for a null or empty list, and that makes the loop below skip.
        if (localList != null && localList.size() > 0) {
            iterator = localList.iterator();
        }
        while (iterator != null && iterator.hasNext()) {
            result += iterator.next();
            result += "#";
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(flag, result);
        editor.commit();
    }

    /**
     * 获取list from SharedPreferences
     */
    public static List<String> getSharedPreferenceArray(String flag) {
        List<String> list = new ArrayList<>();
        SharedPreferences sp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        String value = sp.getString(flag, "");
        // split drops trailing empty strings, so "a#b#" reads back as ["a","b"]. Empty elements in
        // the middle survive, but trailing ones are lost: ["a",""] is saved as "a##" and returns
        // ["a"]. An element that itself contains '#' comes back as several elements.
        String[] array = value.split("#");
        // Splitting "" yields one empty string, so this check keeps a missing key as an empty
        // list.
        if (value.length() > 0) {
            Collections.addAll(list, array);
        }
        return list;
    }

}
