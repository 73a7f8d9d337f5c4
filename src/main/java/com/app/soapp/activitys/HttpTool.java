package com.app.soapp.activitys;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests with okhttp3 on a new worker thread. Exactly one callback fires, on that worker
 * thread (never posted to the UI thread: callers may busy-wait on it there).
 */
public class HttpTool {
	//服务器地址的设置 server.address，只在这里读取；默认是正式服务器
	public static final String SERVER_ADDRESS = "http://203.0.113.10";

	public static String getServerUrl() {
		// The system property overrides the default address, and the path is appended in either
		// case.
		return System.getProperty("server.address", SERVER_ADDRESS) + "/HomeBloodPressure.php";
	}

	//address 是完整的url
	public static void sendRequest(final String address, final HttpCallbackListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					// Each request gets its own client; any failure, a missing body included, goes
					// to onError.
					OkHttpClient client = new OkHttpClient();
					Request request = new Request.Builder().url(address).get().build();
					Response response = client.newCall(request).execute();
					result = response.body().string();
				} catch (Exception e) {
					if (listener != null) listener.onError(e);
					return;
				}
				// Kept outside the try, so an exception thrown by onFinish is not reported through
				// onError.
				if (listener != null) listener.onFinish(result);
			}
		}).start();
	}

	//value 是 userID= 后面的部分，如 userName&cm=getDeviceID
	public static void sendByOKHttp(String value, HttpCallbackListener listener) {
		sendRequest(getServerUrl() + "?userID=" + value, listener);
	}
}
