package jp.line.android.sdk.exception;

/**
 * Stand-in for the LINE SDK's login exception: a message and the error kind.
 */
@SuppressWarnings("serial")
public class LineSdkLoginException extends Exception {
	public final LineSdkLoginError error;

	public LineSdkLoginException(LineSdkLoginError error, String message) {
		super(message);
		this.error = error;
	}
}
