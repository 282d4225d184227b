/*
 * Performs one blocking HTTP request and returns the raw body bytes. requestHTTPClient encodes the
 * parameters as a form query and then sends it. For GET it appends the query to the URL; for POST
 * it writes the query as a UTF-8 body. It then reads the whole response stream. getString turns
 * those bytes into UTF-8 text. The status of the last call is kept in responseCode, so a caller
 * must read getResponseCode after a request and before the next one on the same instance.
 */
package com.dorratec.zuigeili.json;

import android.content.Context;

import com.dorratec.zuigeili.appconst.AppConst;
import com.dorratec.zuigeili.util.MyLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 访问服务器的http工具类
 */
public class NetWork {

	/**
	 * Used for both the connect and the read timeout, in milliseconds: 20000 each.
	 */
	private static final int TIMEOUT = 20 * 1000;

	private Context context;
	private MyLogger logger = MyLogger.getLogger("NetWork");
	/**
	 * Overwritten by each request: the HTTP status, 408 after a socket timeout, or 0 when no
	 * status was received.
	 */
	private int responseCode;

	public NetWork(Context context) {
		this.context = context;
	}

	/**
	 * 请求服务器
	 * 
	 * @param url 地址
	 * @param params http变量
	 * @param method AppConst.HTTP_GET_REQUEST 或 AppConst.HTTP_POST_REQUEST
	 * @return 返回的内容, 出错时为null
	 */
	public byte[] requestHTTPClient(String url, HashMap<String, String> params, int method) {
		HttpURLConnection conn = null;
		try {
			String query = encode(params);
			if (method == AppConst.HTTP_GET_REQUEST && query.length() > 0) {
				// Example: a.php?m=X with query k=v becomes a.php?m=X&k=v. A URL without ? gets
				// ?k=v instead.
				url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (method == AppConst.HTTP_POST_REQUEST) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			responseCode = conn.getResponseCode();
			// Statuses of 400 and above read the error stream, so the server's error body still
			// comes back. That stream can be null, and then the loop yields an empty array.
			InputStream in = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while (in != null && (len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return bytes.toByteArray();
		} catch (SocketTimeoutException e) {
			logger.e("---------> request timeout: " + url);
			// 408 is set by hand so callers see a timeout as an HTTP-style status rather than 0.
			responseCode = 408;
			return null;
		} catch (Exception e) {
			// 连接不到服务器: 没有HTTP状态
			logger.e("---------> request failed: " + url + " " + e);
			responseCode = 0;
			return null;
		} finally {
			if (conn != null) {
				// Runs on success and on both failure paths.
				conn.disconnect();
			}
		}
	}

	/**
	 * Builds key=value pairs joined by &, each side URL-encoded as UTF-8, in the map's iteration
	 * order. Null params give an empty string, which leaves GET URLs unchanged and sends an empty
	 * POST body. A null key or value makes URLEncoder throw, and the caller turns that into a null
	 * result with code 0.
	 */
	private String encode(Map<String, String> params) throws Exception {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		}
		return query.toString();
	}

	public String getString(byte[] data) {
		// Null input, as returned by a failed request, gives null rather than an empty string.
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public int getResponseCode() {
		return responseCode;
	}
}
