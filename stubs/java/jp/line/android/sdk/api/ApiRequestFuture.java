package jp.line.android.sdk.api;

/**
 * Stand-in for the LINE SDK's API request future: a plain holder of the request's outcome.
 */
public class ApiRequestFuture {
	public enum Status {
		SUCCESS,
		FAILED
	}

	private final Status status;
	private final Throwable cause;

	public ApiRequestFuture(Status status, Throwable cause) {
		this.status = status;
		this.cause = cause;
	}

	public Status getStatus() {
		return status;
	}

	public Throwable getCause() {
		return cause;
	}
}
