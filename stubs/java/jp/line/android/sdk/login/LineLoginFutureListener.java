package jp.line.android.sdk.login;

/**
 * Stand-in for the LINE SDK's login listener.
 */
public interface LineLoginFutureListener {
	void loginComplete(LineLoginFuture future);
}
