/*
 * Sends one HTTP or HTTPS request on a new background thread and passes the whole response body,
 * or the exception message, to a ResponseCallback on that same thread. request() picks the HTTPS
 * or plain branch from the URL text and, from the method, whether parameters go in the body or in
 * the URL. encodeParams builds form and query strings, and joinPathSegments builds slash-separated
 * path segments. getSdkValue supplies optional version headers for POST requests.
 */
package com.meltevia.integrate.download;

import android.content.Context;

import com.meltevia.integrate.MelteviaSDK;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 网络请求帮助类
 */
public final class HttpHelper {

	/**
	 * Called from the worker thread, not the main thread, so UI updates have to be posted back.
	 */
	public interface ResponseCallback {
		public void onSuccess(String response);

		public void onFailure(String reason);
	}

	public static final class RequestMethod {
		/**
		 * Any method value other than POST takes the GET path.
		 */
		public static final int GET = 1;
		public static final int POST = 2;

		private static final int[] CODES = { GET, POST };

		protected RequestMethod() {}
	}

	/**
	 * 发送请求
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param method
	 *            请求方法
	 * @param callback
	 *            回调函数
	 */
	public static void request(final Context context, final String url,
			final Map<String, Object> params, final int method,
			final ResponseCallback callback) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (url.contains("https://")) {
					try {
						URL httpUrl = null;
						HttpsURLConnection conn;
						if (method == RequestMethod.POST) {
							httpUrl = new URL(url);
							conn = (HttpsURLConnection) httpUrl
									.openConnection();
							conn.setConnectTimeout(3000);
							conn.setReadTimeout(30000);
							conn.setUseCaches(false);
							// Each version header is sent only when the SDK data yields a value;
							// every lookup runs twice, once for the test and once for the value.
							if(getSdkValue(context, "sdkVersion")!=null){
								conn.setRequestProperty("sdkVersion", getSdkValue(context, "sdkVersion"));
							}
							if(getSdkValue(context, "sdkAbstractVersion")!=null){
								conn.setRequestProperty("sdkAbstractVersion", getSdkValue(context, "sdkAbstractVersion"));
							}
							conn.setDoInput(true);
							conn.setDoOutput(true);
							conn.setRequestMethod("POST");
							conn.setInstanceFollowRedirects(false);
							// The verifier hands every check to the platform's default hostname
							// verifier.
							conn.setHostnameVerifier(new HostnameVerifier() {
								@Override
								public boolean verify(String hostname, SSLSession session) {
									return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
								}
							});
							conn.setRequestProperty("Content-Type",
									"application/x-www-form-urlencoded");
							conn.connect();
							PrintWriter out = new PrintWriter(
									conn.getOutputStream());
							// The body is the form-encoded map, e.g. a=1&b=x+y.
							out.print(encodeParams(params));
							out.flush();
							out.close();
						} else {
							// HTTPS GET puts only the values into the path, e.g. base/7/a+b, and
							// drops the keys, unlike the plain-HTTP branch, which uses a query
							// string.
							httpUrl = new URL(url + "/"
									+ joinPathSegments(params));
							conn = (HttpsURLConnection) httpUrl
									.openConnection();
							conn.setConnectTimeout(3000);
							conn.setReadTimeout(30000);
							conn.setUseCaches(false);
						}
						InputStream inputStream = conn.getInputStream();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(inputStream));
						StringBuilder builder = new StringBuilder();
						String line;
						// readLine drops line breaks, so a multi-line body arrives joined into one
						// line.
						while ((line = reader.readLine()) != null) {
							builder.append(line);
						}
						inputStream.close();
						reader.close();
						conn.disconnect();
						final String response = builder.toString();
						callback.onSuccess(response);
					} catch (Exception e) {
						// Any failure ends up here, including a null params map or an error status
						// that makes getInputStream throw; getMessage() may be null.
						callback.onFailure(e.getMessage());
					}
				} else {
					try {
						URL httpUrl = null;
						HttpURLConnection conn;
						if (method == RequestMethod.POST) {
							httpUrl = new URL(url);
							conn = (HttpURLConnection) httpUrl.openConnection();
							conn.setConnectTimeout(3000);
							conn.setReadTimeout(30000);
							conn.setUseCaches(false);
							if(getSdkValue(context, "sdkVersion")!=null){
								conn.setRequestProperty("sdkVersion", getSdkValue(context, "sdkVersion"));
							}
							if(getSdkValue(context, "sdkAbstractVersion")!=null){
								conn.setRequestProperty("sdkAbstractVersion", getSdkValue(context, "sdkAbstractVersion"));
							}
							conn.setDoInput(true);
							conn.setDoOutput(true);
							conn.setRequestMethod("POST");
							conn.setInstanceFollowRedirects(false);
							conn.setRequestProperty("Content-Type",
									"application/x-www-form-urlencoded");
							conn.connect();
							PrintWriter out = new PrintWriter(
									conn.getOutputStream());
							out.print(encodeParams(params));
							out.flush();
							out.close();
						} else {
							// Plain GET appends the encoded pairs as a query string, e.g.
							// url?id=7&name=a+b.
							httpUrl = new URL(url + "?" + encodeParams(params));
							conn = (HttpURLConnection) httpUrl.openConnection();
							conn.setConnectTimeout(3000);
							conn.setReadTimeout(30000);
							conn.setUseCaches(false);
						}
						InputStream inputStream = conn.getInputStream();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(inputStream));
						String line;
						String response = "";
						while ((line = reader.readLine()) != null) {
							response = response + line;
						}
						inputStream.close();
						reader.close();
						conn.disconnect();
						callback.onSuccess(response);
					} catch (Exception e) {
						callback.onFailure(e.getMessage());
					}
				}
			}
		};
		new Thread(runnable).start();
	}
	
	/**
	 * Returns null when reading the SDK data throws NullPointerException, and callers treat that
	 * as an absent header.
	 */
	private static String getSdkValue(Context context,String key){
		String value=null;
		try {
			value=MelteviaSDK.getData(context).getValue(key);
		} catch (NullPointerException e) {
		}
		return value;
	}

	/**
	 * 把Map中的参数编码为字符串
	 * 
	 * @param params
	 *            参数
	 * @return 编码后的参数
	 */
	private static String encodeParams(Map<String, Object> params) {
		// Keys are added raw and values URL-encoded as UTF-8; null values are skipped, order
		// follows the map's key iteration, and an empty map yields an empty string.
		String paramStr = "";
		Iterator<String> iterator = params.keySet().iterator();
		try {
			while (iterator.hasNext()) {
				String key = iterator.next();
				Object value = params.get(key);
				if (value != null) {
					if (!paramStr.equals("")) {
						paramStr = paramStr + "&";
					}
					paramStr = paramStr + key + "="
							+ URLEncoder.encode(value.toString(), "utf-8");
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return paramStr;
	}

	/**
	 * 将Map中的参数连接起来, 用作url参数
	 * 
	 * @param params
	 *            请求参数
	 * @return 参数字符串
	 */
	private static String joinPathSegments(Map<String, Object> params) {
		// Joins only the non-null values, each URL-encoded, with a slash between them, e.g. {id=7,
		// name=a b} gives 7/a+b.
		StringBuffer paramStr = new StringBuffer();
		try {
			Iterator<String> iterator = params.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				Object value = params.get(key);
				if (value != null)
					paramStr.append((paramStr.toString().equals("")) ? URLEncoder
							.encode(value.toString(), "utf-8") : "/"
							+ URLEncoder.encode(value.toString(), "utf-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return paramStr.toString();
	}
}
