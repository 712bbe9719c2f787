/*
 * Registers and deletes the device's GCM instance-ID token on background AsyncTasks, keeping the
 * sender id and token in a private SharedPreferences file. Every outcome, success or failure, is
 * reported by building a REGISTRATION-callback intent with result extras and handing it to the
 * app's intent service through BaseIntentService. getGcmTokenInBackground stores the sender id,
 * which deletion and token refresh later read back, so it must run first for them to find one. A
 * deprecated helper also sends upstream messages to the stored sender id.
 */
package com.nhn.npush.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.nhn.nni.Logger;
import com.nhn.npush.BaseIntentService;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GcmInstanceHelper {
	protected static final String PREF_NAME_GCM  = "com.nhn.android.gcm";
	protected static final String PREF_TOKEN_GCM = "gcmRegId";
	protected static final String PREF_SENDERID_GCM = "senderId";

	protected static final String UPSTREAM = "@gcm.googleapis.com";
	/**
	 * Process-wide counter for upstream message ids; incrementAndGet starts ids at 1 and keeps
	 * them distinct across concurrent tasks.
	 */
	protected static AtomicInteger msgId = new AtomicInteger();

	public static void deleteGcmTokeInBackground(final Context context) {
		new AsyncTask<Void, Void, Void>() {
			@Override protected Void doInBackground(Void... params) {
				String sender = getGcmSenderId(context);
				try {
					// Read before clearing so the unregistered callback can still report which id
					// was removed. The stored token is blanked before deleteToken, so it stays
					// blank even if that call throws.
					String orgToken = getGcmRegistrationId(context);
					setGcmData(context, PREF_TOKEN_GCM, "");
					InstanceID.getInstance(context).deleteToken(sender, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
					Logger.i("delete token succeeded." + "\nsenderId: " + sender);

					Intent intent = new Intent(GcmConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
					intent.putExtra(GcmConstants.EXTRA_REGISTRATION_ID, orgToken);
					intent.putExtra(GcmConstants.EXTRA_UNREGISTERED, true);
					runIntentService(context, intent);
				} catch (Exception e) {
					Logger.e("remove token failed." + "\nsenderId: " + sender + "\nerror: " + e.getMessage());
					Intent intent = new Intent(GcmConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
					intent.putExtra(GcmConstants.EXTRA_REGISTRATION_FAIL, true);
					intent.putExtra(GcmConstants.EXTRA_EXCEPTION_MESSAGE, e.getMessage());
					runIntentService(context, intent);
				}
				return null;
			}
		}.execute();
	}

	protected static String getGcmData(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME_GCM, Context.MODE_PRIVATE);
		return pref.getString(key, null);
	}

	public static String getGcmRegistrationId(Context context) {
		return getGcmData(context, PREF_TOKEN_GCM);
	}

	public static String getGcmSenderId(Context context) {
		return getGcmData(context, PREF_SENDERID_GCM);
	}

	public static void getGcmTokenInBackground(final Context context, final String senderId) {
		new AsyncTask<Void, Void, Void>() {
			@Override protected Void doInBackground(Void... params) {
				try {
					// Saved before getToken, so the sender id persists even when fetching fails
					// and a later refresh reuses it.
					setGcmData(context, PREF_SENDERID_GCM, senderId);
					String token = InstanceID.getInstance(context).getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
					Logger.i("registration succeeded.\nsenderId: "+ senderId + "\ntoken: " + token);
					setGcmData(context, PREF_TOKEN_GCM, token);

					Intent intent = new Intent(GcmConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
					intent.putExtra(GcmConstants.EXTRA_REGISTRATION_ID, token);
					intent.putExtra(GcmConstants.EXTRA_UNREGISTERED, false);
					runIntentService(context, intent);
				} catch (Exception e) {
					Logger.e("registration failed.\nsenderId: " + senderId + "\nerror: " + e.getMessage());
					Intent intent = new Intent(GcmConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
					intent.putExtra(GcmConstants.EXTRA_REGISTRATION_FAIL, true);
					intent.putExtra(GcmConstants.EXTRA_EXCEPTION_MESSAGE, e.getMessage());
					runIntentService(context, intent);
				}
				return null;
			}

		}.execute();
	}

	protected static void runIntentService(Context context, Intent notifyIntent) {
		final String intentServiceClassName = BaseIntentService.getIntentServiceClassName(context);
		BaseIntentService.runIntentInService(context, notifyIntent, intentServiceClassName);
	}

	/**
	 * A null value removes the key instead of storing null; commit writes synchronously and
	 * returns whether it succeeded.
	 */
	protected static boolean setGcmData(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME_GCM, Context.MODE_PRIVATE);
		if ( value == null )
			return pref.edit().remove(key).commit();
		else
			return pref.edit().putString(key, value).commit();
	}

	@Deprecated
	public static void upstreamMessage(final Context context, final Bundle data) {
		new AsyncTask<Void, Void, String>() {
			@Override protected String doInBackground(Void... params) {
				JSONObject ret = new JSONObject();
				try {
					String id = Integer.toString(msgId.incrementAndGet());
					GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
					// The address is the stored sender id plus the UPSTREAM suffix; with no stored
					// id, getGcmData returns null and the address begins with "null".
					gcm.send(getGcmData(context, PREF_SENDERID_GCM) + UPSTREAM, id, data);
					// Copies the extras into JSON only to build the text logged in onPostExecute.
					for ( String key : data.keySet())
						ret.put(key, data.getString(key));

					return ret.toString();
				} catch (Exception e) {
					// Errors come back as text instead of being thrown, so onPostExecute logs them
					// just like a success result.
					return "Error : " + e.getMessage();
				}
			}

			@Override protected void onPostExecute(String msg) {
				Logger.i(msg);
			}
		}.execute();
	}
}
