package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's callback manager. Login, share and game request each start
 * Facebook's screen for a result with a request code of their own and register their callback for
 * that code. RESULT_CANCELED is a cancel, an "error" extra an error, anything else a success whose
 * result the registering party builds from the extras.
 */
public final class CallbackManagerImpl implements CallbackManager {
	public interface ResultBuilder<RESULT> {
		RESULT build(Intent data);
	}

	private final Map<Integer, Registration<?>> registrations = new HashMap<Integer, Registration<?>>();

	private static final class Registration<RESULT> {
		final FacebookCallback<RESULT> callback;
		final ResultBuilder<RESULT> builder;

		Registration(FacebookCallback<RESULT> callback, ResultBuilder<RESULT> builder) {
			this.callback = callback;
			this.builder = builder;
		}

		void deliver(int resultCode, Intent data) {
			if (resultCode == Activity.RESULT_CANCELED) {
				callback.onCancel();
			} else if (data.hasExtra("error")) {
				callback.onError(new FacebookException(data.getStringExtra("error")));
			} else {
				callback.onSuccess(builder.build(data));
			}
		}
	}

	public <RESULT> void registerCallback(int requestCode, FacebookCallback<RESULT> callback, ResultBuilder<RESULT> builder) {
		registrations.put(requestCode, new Registration<RESULT>(callback, builder));
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Registration<?> registration = registrations.get(requestCode);
		if (registration == null) {
			return false;
		}
		registration.deliver(resultCode, data == null ? new Intent() : data);
		return true;
	}
}
