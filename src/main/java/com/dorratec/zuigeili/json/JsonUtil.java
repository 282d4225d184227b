/*
 * Parses a JSON text once and reads top-level values by key.
 */
package com.dorratec.zuigeili.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 读取接口返回json第一层的工具类
 */
public class JsonUtil {

	private JsonObject jsonObject;

	private JsonUtil(JsonObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public static JsonUtil newJsonUtil(String json) {
		// Gson throws here if the text is malformed or its top level is not an object.
		return new JsonUtil(JsonParser.parseString(json).getAsJsonObject());
	}

	public int getInt(String key) {
		JsonElement element = jsonObject.get(key);
		// A missing key or JSON null gives 0; a non-numeric value makes getAsInt throw.
		return element == null || element.isJsonNull() ? 0 : element.getAsInt();
	}

	/**
	 * 字符串取其值, 对象和数组取其json文本(供Gson解析)
	 */
	public String getString(String key) {
		JsonElement element = jsonObject.get(key);
		if (element == null || element.isJsonNull()) {
			return null;
		}
		// For {"n":5,"d":{"a":1}}, getString("n") gives "5" and getString("d") gives {"a":1}.
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}
}
