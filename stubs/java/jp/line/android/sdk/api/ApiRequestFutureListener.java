package jp.line.android.sdk.api;

/**
 * Stand-in for the LINE SDK's API request listener.
 */
public interface ApiRequestFutureListener {
	void requestComplete(ApiRequestFuture future);
}
