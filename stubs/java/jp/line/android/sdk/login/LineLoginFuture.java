package jp.line.android.sdk.login;

import jp.line.android.sdk.model.AccessToken;

/**
 * Stand-in for the LINE SDK's login future: a plain holder of the login's outcome.
 */
public class LineLoginFuture {
	public enum Progress {
		SUCCESS,
		CANCELED,
		FAILED
	}

	private final Progress progress;
	private final AccessToken accessToken;
	private final Throwable cause;

	public LineLoginFuture(Progress progress, AccessToken accessToken, Throwable cause) {
		this.progress = progress;
		this.accessToken = accessToken;
		this.cause = cause;
	}

	public Progress getProgress() {
		return progress;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public Throwable getCause() {
		return cause;
	}
}
