package jp.quatenex.common.android.notice.model;

/**
 * What a getter returns: the model, or the NoticeException of a failed call.
 */
public class NoticeApiResultPack<T> extends NoticeCallbackResult<T> {

	public NoticeApiResultPack(T data) {
		super(data);
	}

	/**
	 * getData is null for a pack built this way.
	 */
	public NoticeApiResultPack(NoticeException error) {
		super(error);
	}
}
