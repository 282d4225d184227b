/*
 * Provides null-tolerant string checks, a first-match replace and an email format test.
 */
package com.dorratec.zuigeili.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类, 所有方法均可传入null
 */
public class StringUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 查找子串位置, 任一为null时返回-1
	 */
	public static int indexOf(String str, String searchStr) {
		if (str == null || searchStr == null) {
			return -1;
		}
		return str.indexOf(searchStr);
	}

	public static boolean contains(String str, String searchStr) {
		return indexOf(str, searchStr) >= 0;
	}

	/**
	 * 只替换第一次出现的子串
	 */
	public static String replaceOnce(String text, String searchString, String replacement) {
		int start = indexOf(text, searchString);
		// An empty searchString is rejected because indexOf would match it at 0. Example:
		// replaceOnce("a-b-c", "-", "+") gives "a+b-c".
		if (isEmpty(searchString) || replacement == null || start == -1) {
			return text;
		}
		return text.substring(0, start) + replacement + text.substring(start + searchString.length());
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
