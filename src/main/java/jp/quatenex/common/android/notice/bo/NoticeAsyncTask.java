package jp.quatenex.common.android.notice.bo;

import jp.quatenex.common.android.notice.LineNoticeCallback;
import jp.quatenex.common.android.notice.commons.CustomAsyncTask;
import jp.quatenex.common.android.notice.model.NoticeApiResultPack;
import jp.quatenex.common.android.notice.model.NoticeCallbackResult;

/**
 * Runs preApiExecute and then getApiResult off the main thread; a non-null preApiExecute result
 * ends the task with it. postExecute and the callback then run on the main thread.
 */
public abstract class NoticeAsyncTask<T> extends CustomAsyncTask<Void, Void, NoticeCallbackResult<T>> {

	private final boolean requestImmediateDispatch;
	private final LineNoticeCallback<T> callback;

	/**
	 * Reports false as requestImmediateDispatch.
	 */
	public NoticeAsyncTask(LineNoticeCallback<T> callback) {
		this(false, callback);
	}

	/**
	 * requestImmediateDispatch is handed back to the callback as it was given.
	 */
	protected NoticeAsyncTask(boolean requestImmediateDispatch, LineNoticeCallback<T> callback) {
		this.requestImmediateDispatch = requestImmediateDispatch;
		this.callback = callback;
	}

	protected abstract NoticeCallbackResult<T> preApiExecute();

	protected abstract NoticeApiResultPack<T> getApiResult();

	protected abstract void postExecute(NoticeCallbackResult<T> result);

	@Override
	protected NoticeCallbackResult<T> doInBackground(Void... params) {
		NoticeCallbackResult<T> result = preApiExecute();
		if (result != null) {
			return result;
		}
		// A null from getApiResult reaches postExecute and the callback as null.
		return getApiResult();
	}

	@Override
	protected void onPostExecute(NoticeCallbackResult<T> result) {
		// postExecute runs before the callback. If it throws, the callback is not called.
		postExecute(result);
		// callback must not be null. It is called for errors as well as successes.
		callback.onResult(requestImmediateDispatch, result);
	}
}
