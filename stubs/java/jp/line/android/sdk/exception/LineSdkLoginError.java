package jp.line.android.sdk.exception;

/**
 * Stand-in for the LINE SDK's login error kinds.
 */
public enum LineSdkLoginError {
	FAILED_START_LOGIN_ACTIVITY,
	FAILED_A2A_LOGIN,
	FAILED_WEB_LOGIN,
	UNKNOWN
}
