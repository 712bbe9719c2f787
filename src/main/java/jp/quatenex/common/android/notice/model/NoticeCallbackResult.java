package jp.quatenex.common.android.notice.model;

/**
 * What a callback gets: the model on success, otherwise the error.
 */
public class NoticeCallbackResult<T> {

	private T data;
	private NoticeException error;

	public NoticeCallbackResult(T data) {
		this.data = data;
	}

	public NoticeCallbackResult(NoticeException error) {
		this.error = error;
	}

	/**
	 * Success means no error; data may still be null.
	 */
	public boolean isSuccess() {
		return error == null;
	}

	public T getData() {
		return data;
	}

	public NoticeException getError() {
		return error;
	}
}
