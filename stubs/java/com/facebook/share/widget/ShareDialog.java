package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's share dialog. show starts Facebook's share screen for a result
 * with the content's parameters; its "post_id" extra is the post made.
 */
public final class ShareDialog {
	private static final String ACTION_SHARE = "com.facebook.share.SHARE";
	private static final int REQUEST_CODE = 0xface + 1;

	public enum Mode {
		WEB
	}

	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, callback,
				new CallbackManagerImpl.ResultBuilder<Sharer.Result>() {
			@Override
			public Sharer.Result build(Intent data) {
				return new Sharer.Result(data.getStringExtra("post_id"));
			}
		});
	}

	/**
	 * Only link content counts as showable here, whatever the mode; the Facebook SDK also weighs
	 * the mode and other content kinds.
	 */
	public boolean canShow(ShareContent content, Mode mode) {
		return content instanceof ShareLinkContent;
	}

	public void show(ShareContent content, Mode mode) {
		activity.startActivityForResult(new Intent(ACTION_SHARE).putExtras(content.getParameters()), REQUEST_CODE);
	}
}
