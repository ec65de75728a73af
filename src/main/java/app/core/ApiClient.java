/*
 * Sends blocking HTTP GET, JSON POST and form POST requests through one shared OkHttp client and
 * returns each reply body as a string. Any non-2xx status becomes an IOException. getInstance must
 * run first: it creates the single instance and fills the static header map that the GET and JSON
 * POST paths copy onto every request. All calls share one cookie store.
 */
package app.core;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApiClient {
	private final OkHttpClient httpClient;
	private static ApiClient instance;
	/**
	 * Filled once from DeviceInfo2 on the first getInstance call; contexts passed to later calls
	 * are ignored.
	 */
	private static Map<String,String> extraHeaders;
	private final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");

	private ApiClient() {
		// The cookie manager accepts cookies from any host and lives as long as the singleton, so
		// cookies set by one reply are sent with later requests.
		CookieManager cookieManager = new CookieManager();
		cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		final JavaNetCookieJar myCookieJar = new JavaNetCookieJar(cookieManager);

		// Reads and writes may each take up to 150 s and every call runs synchronously, so callers
		// must stay off the Android main thread.
		httpClient = new OkHttpClient.Builder()
		.cookieJar(myCookieJar)
		.connectTimeout(50L, TimeUnit.SECONDS)
		.writeTimeout(150L, TimeUnit.SECONDS)
		.readTimeout(150L, TimeUnit.SECONDS).build();
	}

	/**
	 * Synchronized so two threads cannot both see null and build two clients.
	 */
	public synchronized static ApiClient getInstance(Context context) {
		if (instance == null) {
			extraHeaders = DeviceInfo2.getDeviceInfo(context);
			instance = new ApiClient();
		}
		return instance;
	}

	public String fetchText(final String url) throws IOException {
		final Request.Builder reqBuilder = new Request.Builder();
		for (Map.Entry<String,String> e: extraHeaders.entrySet())
			reqBuilder.addHeader(e.getKey(), e.getValue());
		Request request = reqBuilder.url(url).build();
		// execute() blocks until the reply arrives, and body().string() then reads the whole body
		// into memory.
		Response response = httpClient.newCall(request).execute();
		if (!response.isSuccessful()) {
			throw new IOException("Unexpected code " + response);
		}
		return response.body().string();
	}

	/** The JSON services read their replies as text: the same GET as fetchText. */
	public String fetchJson(final String url) throws IOException {
		return fetchText(url);
	}

	public String get(final String url) throws IOException {
		return fetchText(url);
	}

	/** The cloud report client posts its JSON under this name: the same request as postJson. */
	public String post(String urlString, String jsonStr) throws IOException {
		return postJson(urlString, jsonStr);
	}

	public String postJson(String urlString, String jsonStr) throws IOException {
		RequestBody body = RequestBody.create(jsonType, jsonStr);
		final Request.Builder reqBuilder = new Request.Builder();
		for (Map.Entry<String,String> e: extraHeaders.entrySet())
			reqBuilder.addHeader(e.getKey(), e.getValue());
		Request request = reqBuilder.url(urlString).post(body).build();

		Call call = httpClient.newCall(request);
		Response response = call.execute();
		if (!response.isSuccessful()) {
			throw new IOException("Unexpected code " + response);
		}
		return response.body().string();
	}

	/**
	 * Each param is a {name, value} pair, and pairs with an empty or null name or value are
	 * skipped: {"a","1"},{"b",""} sends only a=1. This path adds none of the extra headers.
	 */
	public String postForm(String url, String[]... params) throws IOException {
		final FormBody.Builder formBodyBuilder = new FormBody.Builder();
		for (String[] para : params) {
			if (!TextUtils.isEmpty(para[0]) && !TextUtils.isEmpty(para[1])) {
				formBodyBuilder.add(para[0], para[1]);
			}
		}
		final FormBody formBody = formBodyBuilder.build();
		Request request = new Request.Builder().url(url).post(formBody).build();
		Response response = httpClient.newCall(request).execute();
		if (!response.isSuccessful()) {
			throw new IOException("Unexpected code " + response);
		}
		String result = response.body().string();
		return result;
	}
}
