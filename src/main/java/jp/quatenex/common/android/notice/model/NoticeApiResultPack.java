package jp.quatenex.common.android.notice.model;

/**
 * What a getter returns: the model, or the NoticeException of a failed call.
 */
public class NoticeApiResultPack<T> {

	private T data;
	private NoticeException error;

	public NoticeApiResultPack(T data) {
		this.data = data;
	}

	public NoticeApiResultPack(NoticeException error) {
		this.error = error;
	}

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
