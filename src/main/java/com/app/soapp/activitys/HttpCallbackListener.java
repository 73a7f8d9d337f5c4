package com.app.soapp.activitys;

/**
 * Result of an HttpTool request; called on the worker thread that made the request.
 */
public interface HttpCallbackListener {
	/**
	 * response is the whole body as text, whatever the HTTP status.
	 */
	void onFinish(String response);

	void onError(Exception e);
}
