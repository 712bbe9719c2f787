/*
 * Lets a subclass start itself on the platform's shared thread pool, so several tasks can run at
 * once, on Honeycomb and later; older releases fall back to plain execute. The task itself is
 * returned for chaining.
 */
package jp.quatenex.common.android.notice.commons;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import jp.quatenex.common.android.notice.LineNoticeConsts;

public abstract class CustomAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>{
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public final CustomAsyncTask<Params, Progress, Result> executeParallel(Params... params){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			LineNoticeConsts.LOG.debug("CustomAsyncTask executeParallel executeOnExecutor");
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			LineNoticeConsts.LOG.debug("CustomAsyncTask executeParallel execute");
			execute(params);
		}
		
		return this;
	}

}
