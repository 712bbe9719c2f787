package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's game request dialog. show starts Facebook's request screen for a
 * result with the content's parameters; its "to" extra lists the recipients.
 */
public final class GameRequestDialog {
	private static final String ACTION_GAME_REQUEST = "com.facebook.share.GAME_REQUEST";
	private static final int REQUEST_CODE = 0xface + 2;

	/**
	 * Holds only the recipients; the Facebook SDK's result also carries the request id.
	 */
	public static final class Result {
		private final List<String> requestRecipients;

		Result(List<String> requestRecipients) {
			this.requestRecipients = requestRecipients;
		}

		public List<String> getRequestRecipients() {
			return requestRecipients;
		}
	}

	public GameRequestDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, callback,
				new CallbackManagerImpl.ResultBuilder<Result>() {
			@Override
			public Result build(Intent data) {
				ArrayList<String> to = data.getStringArrayListExtra("to");
				return new Result(to == null ? new ArrayList<String>() : to);
			}
		});
	}

	public static void show(Activity activity, GameRequestContent content) {
		activity.startActivityForResult(new Intent(ACTION_GAME_REQUEST).putExtras(content.getParameters()), REQUEST_CODE);
	}
}
