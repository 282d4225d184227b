/*
 * Picks a root folder named zuigeili on external storage when it is mounted, or in the app cache
 * directory otherwise. It derives six subfolder paths from that root into static fields and
 * creates the folders. Other code reads these fields, including getCacheFile and MyLogger's log
 * file, so setFileStorePath or createMyFolder must run first, and until then the fields are null.
 * The context argument is not used; the fallback path comes from MyApplication.instance.
 */
package com.dorratec.zuigeili.util;

import android.content.Context;
import android.os.Environment;

import com.dorratec.zuigeili.app.MyApplication;

import java.io.File;

public class FileUtil {

	public static String LOCAL_PATH;
	public static String LOCAL_WELCOME_PATH;
	public static String LOCAL_ARTICLE_IMAGE_PATH;
	public static String LOCAL_ARTICLE_AUDIO_PATH;
	public static String LOCAL_ADVERTISEMENT_PATH;
	public static String LOCAL_USER_INFO_PATH;
	public static String LOCAL_LOG_PATH;

	/**
	 * 创建文件夹
	 * 
	 * @param context
	 */
	public static void createMyFolder(Context context) {
		// The paths must be filled in before any folder can be created.
		setFileStorePath();
		createFolder(LOCAL_PATH);
		createFolder(LOCAL_WELCOME_PATH);
		createFolder(LOCAL_ARTICLE_IMAGE_PATH);
		createFolder(LOCAL_ARTICLE_AUDIO_PATH);
		createFolder(LOCAL_ADVERTISEMENT_PATH);
		createFolder(LOCAL_USER_INFO_PATH);
		createFolder(LOCAL_LOG_PATH);
	}

	public static void createFolder(String filePath) {
		// 创建文件对象
		File mFile = new File(filePath);
		// 判断存储对象是否存在,如果不存在,就新建一个该对象
		if (!mFile.exists()) {
			mFile.mkdirs();
		} else {
			// An existing path is deleted and then made again. File.delete removes only a file or
			// an empty directory, and mkdirs returns false when the directory is still there, so a
			// folder that already has content stays as it is.
			mFile.delete();
			mFile.mkdirs();
		}
	}

	/**
	 * 确定各种文件的存储路径
	 */
	public static void setFileStorePath() {
		if (checkSDCard()) {
			LOCAL_PATH = Environment.getExternalStorageDirectory()
					+ File.separator + "zuigeili";
		} else {
			// This requires MyApplication.instance to be set already.
			LOCAL_PATH = MyApplication.instance.getCacheDir().getAbsolutePath()
					+ File.separator + "zuigeili";
		}
		LOCAL_WELCOME_PATH = LOCAL_PATH + File.separator
				+ "welcome";
		LOCAL_ARTICLE_IMAGE_PATH = LOCAL_PATH + File.separator
				+ "article_image";
		LOCAL_ARTICLE_AUDIO_PATH = LOCAL_PATH + File.separator
				+ "article_audio";
		LOCAL_ADVERTISEMENT_PATH = LOCAL_PATH + File.separator
				+ "advertisement";
		LOCAL_USER_INFO_PATH = LOCAL_PATH + File.separator
				+ "user";
		LOCAL_LOG_PATH = LOCAL_PATH + File.separator
				+ "log";
	}

	/**
	 * 检查SD卡是否挂载
	 * 
	 * @return
	 */
	public static boolean checkSDCard() {
		String flag = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so storage that is mounted read-only falls back to the cache
		// directory.
		if (flag.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取广告缓存文件
	 * 
	 * @param url
	 * @return
	 */
	public static File getCacheFile(String url) {
		File file = null;
		// Returns null when setFileStorePath has not run yet.
		if (LOCAL_ADVERTISEMENT_PATH != null) {
			String fileName = getFileName(url);
			File cacheDirectory = new File(LOCAL_ADVERTISEMENT_PATH);
			if (!cacheDirectory.exists())
				cacheDirectory.mkdirs();
			// Builds only the File object; the file itself is not created here.
			file = new File(cacheDirectory, fileName);
		}
		return file;
	}

	/**
	 * 获取文件名字
	 * 
	 * @param httpFileUrl
	 * @return
	 */
	public static String getFileName(String httpFileUrl) {

		// 最后一个"/" 之后的字符串
		int strCount = httpFileUrl.lastIndexOf("/");
		// For "img/ad/a.png" this gives "a.png"; with no slash, lastIndexOf gives -1 and the whole
		// string is returned, and a trailing slash gives an empty name.
		return httpFileUrl.substring(strCount + 1);
	}

}
