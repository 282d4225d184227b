/*
 * Static helpers used across the app: package lookups through PackageManager, turning epoch-second
 * timestamps and the current clock into text, capturing screen and device details into public
 * static fields, a few SharedPreferences reads and writes, hiding the soft keyboard and ending the
 * process. SCREEN_HEIGHT, SCREEN_WIDTH, DENSITY, OsInfo and IMEI stay 0 or null until initSysterm
 * fills them, so that call must come before anything reads them. The time helpers build a new
 * SimpleDateFormat on every call, so threads never share a formatter.
 */
package com.dorratec.zuigeili.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *
 * 系统工具类
 *
 */
public class SystemUtil {

    /**
     * 保存陪养宠物ID的SharedPreferences文件名
     */
    public static final String CURRENTPETINFO = "currentPetInfo";

    /**
     * Name of the SharedPreferences file that getWindowLocationX and getWindowLocationY read.
     */
    public static final String WINDOWLOCATION = "wdLocation";

    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    /**
     * Keys inside that file; a key that was never written reads back as 0.
     */
    public static final String LOCATIONX = "locationX";
    public static final String LOCATIONY = "locationY";

    /**
     * 保存窗口位置和宽高信息
     */
    public static final String PHONEINFO = "screenInfo";

    private static final MyLogger logger = MyLogger.getLogger("SystemUtil");

    /**
     * 指定包名应用是否已经安装
     *
     * @param context     context
     * @param packageName 包名
     * @return 是否安装
     */
    public static boolean isInstalled(Context context, String packageName) {
        // A null or empty name returns false without querying PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // The lookup either returns app info or throws NameNotFoundException. The flag also
            // matches packages removed with their data kept, so such apps count as installed.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same steps as isInstalled, so both methods give the same answer for any input.
     */
    public static boolean checkApkExistByName(Context context,
                                              String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    /**
     * Display density, which stays 0 until initSysterm copies it from DisplayMetrics.
     */
    public static float DENSITY = 0.0f;

    /**
     * 获取日期（yyyy-MM-dd）
     */
    public static String getDate(long endTime) {
        String time = SystemUtil.getServerTime(endTime);
        // getServerTime yields "yyyy-MM-dd HH:mm:ss", so the first 10 characters are exactly the
        // date part.
        time = time.substring(0, 10);
        return time;
    }

    public static CharSequence getServerEnglishTime(long endTime) {
        // endTime is in seconds since the epoch, and Date needs milliseconds, hence the factor
        // 1000.
        Date date = new Date(endTime * 1000);
        // The suffix is quoted so the formatter copies it as literal text, and day 22 prints as
        // "22nd". Locale.ENGLISH keeps month abbreviations in English whatever the device language
        // is.
        SimpleDateFormat formatDateTime = new SimpleDateFormat(
                "MMM-dd'" + daySuffix(date) + "', yyyy", Locale.ENGLISH);
        return formatDateTime.format(date);
    }

    // 英文日期的序数后缀: 1st, 2nd, 3rd, 11th..13th, 21st
    private static String daySuffix(Date date) {
        int day = date.getDate();
        // Days 10 to 19, and any day ending in 0 or 4 to 9, take "th". Otherwise the last digit
        // indexes the table: 1 gives "st", 22 gives index 2 and "nd", and 23 gives "rd". Day 12
        // gives 12/10 = 1, so it gets "th".
        return day / 10 == 1 || day % 10 == 0 || day % 10 > 3 ? "th" : new String[] { "", "st", "nd", "rd" }[day % 10];
    }

    /**
     * 获取服务器时间
     */
    public static String getServerTime(long endTime) {
        // Seconds become milliseconds, and the text uses the device's default time zone and
        // locale.
        Date date = new Date(endTime * 1000);
        SimpleDateFormat formatDateTime = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return formatDateTime.format(date);
    }

    /**
     * Same layout and suffix rule as getServerEnglishTime, but for the current moment.
     */
    public static CharSequence getSystermEnglishTime() {
        Date date = new Date();
        SimpleDateFormat formatDateTime = new SimpleDateFormat(
                "MMM-dd'" + daySuffix(date) + "', yyyy", Locale.ENGLISH);
        return formatDateTime.format(date);
    }

    /**
     * 获取当前系统时间
     */
    public static CharSequence getSystermTime() {
        Date date = new Date();
        SimpleDateFormat formatDateTime = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return formatDateTime.format(date);
    }

    public static CharSequence getSystermTimeZN() {
        Date date = new Date();
        // Android's DateFormat puts the Chinese year, month and day markers around the numbers as
        // literal text.
        return DateFormat.format("yyyy年MM月dd日", date);
    }


    public static int SCREEN_HEIGHT = 0;
    public static int SCREEN_WIDTH = 0;
    public static String SysIMEI = null;


    /**
     * IMEI
     */
    public static String IMEI;

    /**
     * 系统信息
     */
    public static String OsInfo;

    /**
     * 初始化系统参数
     */
    public static void initSysterm(Context ctx) {
        // Read once and cached in statics, so later changes to the display are not reflected.
        DisplayMetrics display = ctx.getResources().getDisplayMetrics();
        SCREEN_HEIGHT = display.heightPixels;
        SCREEN_WIDTH = display.widthPixels;

        DENSITY = display.density;
        // Model name and SDK level are joined with no separator between them.
        OsInfo = android.os.Build.MODEL + android.os.Build.VERSION.SDK;

        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        IMEI = tm.getDeviceId();

        logger.d("------------->OsInfo:" + OsInfo);
    }



    public static void exitApplication() {
        int id = android.os.Process.myPid();
        // Kills the current process by its own pid, with System.exit as a second exit path.
        android.os.Process.killProcess(id);

        System.exit(0);
    }

    public static String getTimeStamp() {
        String time = "";

        try {
            SimpleDateFormat formatDateTime = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // Formats the current time to whole seconds and parses it back, which drops the
            // milliseconds before the division. The result is epoch seconds as text.
            Date date = formatDateTime.parse(getSystermTime().toString());
            time = String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            // On a parse failure the method returns "" instead of throwing.
            e.printStackTrace();
        }

        return time;
    }

    /**
     * 保存我陪养的宠物ID
     *
     * @param context       上下文
     * @param currentPetPid 我陪养的宠物ID
     */
    public static void savePetInfo(Context context, int currentPetPid) {
        // Stored in the "currentPetInfo" file under key "currentPetId". commit writes
        // synchronously before returning.
        SharedPreferences sp = context.getSharedPreferences(CURRENTPETINFO,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("currentPetId", currentPetPid);
        editor.commit();

    }

    /**
     * 获取应用的版本号;
     *
     * @return 当前应用的版本号;
     */
    public static String getVersion(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            // An empty versionName becomes "". Only an exception during the lookup leaves the
            // result null.
            if (StringUtil.isEmpty(version)) {
                version = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.d("--------> version: " + version);
        }
        return version;
    }

    public static int getWindowLocationX(Context context) {
        SharedPreferences wdLocation = context.getSharedPreferences(WINDOWLOCATION,
                Context.MODE_PRIVATE);
        return wdLocation.getInt(LOCATIONX, 0);
    }

    public static int getWindowLocationY(Context context) {
        SharedPreferences wdLocation = context.getSharedPreferences(WINDOWLOCATION,
                Context.MODE_PRIVATE);
        return wdLocation.getInt(LOCATIONY, 0);
    }

    /**
     * 关闭输入软键盘
     */
    public static void closeSoftInputMethodManager(Context context, View v) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // The view's window token tells the input method which window's keyboard to hide. Flag 0
        // adds no extra conditions.
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
    }

    /**
     * 获取apk版本号
     */
    public static String getApkVersion(Context context, String packageName) {
        // Logged at error level on every call, even when nothing fails.
        logger.error("###### packageName: " + packageName);
        String version = "";
        PackageInfo pFinfo;
        try {
            pFinfo = context.getPackageManager().getPackageInfo(packageName, PackageManager
                    .GET_UNINSTALLED_PACKAGES);
            // Returns "" when no info comes back and null when the lookup throws, for example for
            // a package that is not installed, so callers must handle both.
            if (pFinfo != null) {
                version = pFinfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
            version = null;
        }
        return version;
    }

    public static String formatTime(String time) {
        // Cuts at the last ':' to drop the seconds, then strips '-', ':' and spaces, so
        // "yyyy-MM-dd HH:mm:ss" becomes "yyyyMMddHHmm". A string without ':' makes substring throw
        // StringIndexOutOfBoundsException.
        String str = time.substring(0, time.lastIndexOf(":"));
        // Turning '-' into ':' and then removing every ':' has the same effect as removing '-'
        // directly.
        str = str.replace("-", ":");
        str = str.replace(":", "");
        str = str.replace(" ", "");
        return str;
    }
}
