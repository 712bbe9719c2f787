/*
 * Hands URLs, email drafts and store pages to other apps through intents, and closes activities
 * that were started for a result. Most helpers launch through the Application context, which needs
 * FLAG_ACTIVITY_NEW_TASK; OpenEmail instead starts a chooser from the given activity. The static
 * requestCode and lastActivity are state used only by CleanUp.
 */
package com.dramevel.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class Net {


	/**
	 * CleanUp passes this code to finishActivity, so only activities started with this request
	 * code are closed.
	 */
	public static int requestCode = 10001;
	/**
	 * Only read and cleared in this class: CleanUp nulls it after closing its child activity.
	 */
	public static Activity lastActivity = null;

	public static void CleanUp(Activity a)
	{
		Log.i("NET >> ", "CLAEN START");

		try
		{
			Log.i("NET >> ", "TRYING TO CLEAN");
			// If a different activity was recorded, its child started with requestCode is closed
			// first and the record dropped; then the current activity's child is closed.
			if (lastActivity != null && lastActivity != a )
			{
				Log.i("NET >> ", "CLEANING LAST");
				lastActivity.finishActivity(requestCode);
				lastActivity = null;
			}
			a.finishActivity(requestCode);
		
		}
		catch (Error e){
			Log.i("NET >> ", "FAIL ON CLEAN");
		}
		finally {
			Log.i("NET >> ", "CLEANED");
		}

	}

	public static void OpenEmail(String email, String subject, String body, Activity activity)
	{
		try {
			Log.i(">> OpenEmail", "Trying To Show Email");
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email, ""});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

			// The chooser lets the user pick a mail app. It is started from the activity itself,
			// so no new-task flag is needed.
			activity.startActivity(Intent.createChooser(emailIntent, "Email:"));
		} catch(Throwable t) {
			Log.i("OpenEmail : Unexception exception", t.getMessage());
		}
	}

	public static void OpenEmailURL(String email, String subject, String body, Activity activity)
	{

		try {
			// Builds a mailto URI carrying subject and body as query parameters. It is opened with
			// ACTION_VIEW, so a mail handler receives it directly instead of through a chooser.
			String uriText =
					"mailto:" + email +
							"?subject=" + subject +
							"&body=" + body;

			Uri uri = Uri.parse(uriText);
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
			// NO_HISTORY keeps the launched activity off the back stack once the user leaves it.
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			sendIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			activity.getApplication().startActivity(
					sendIntent);
		}  catch(Throwable t) {
			Log.i("OpenEmailURL : Unexception exception", t.getMessage());
		}
	}

	public static void OpenURL(String url, Activity activity)
	{
		Uri uri = Uri.parse(url);
		try {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			sendIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			activity.getApplication().startActivity(
					sendIntent);
		}  catch(Throwable t) {
			Log.i("OpenURL Error", t.getMessage());
		}
	}

	public static void OpenStore(String url, Activity activity)
	{
		Uri uri = Uri.parse(url);

		// Unlike OpenURL there is no try block here, so a failure to start the activity reaches
		// the caller.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.getApplication().startActivity(
				sendIntent);
	}


	public static void OpenSamsungStore(String url, Activity activity)
	{
		Uri uri = Uri.parse(url);

		Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.getApplication().startActivity(
				sendIntent);
	}

	public static void OpenNookStore(String action, String identifier, Activity activity)
	{
		// The action comes from the caller. The product is identified only by the
		// "product_details_ean" extra, with no data URI.
		Intent intent = new Intent();
		intent.setAction( action );
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("product_details_ean", identifier);
		activity.getApplication().startActivity( intent );
	}


	public static void OpenFuhuStore(String identifier, Activity activity)
	{
		Intent sendIntent = new Intent("com.fuhu.fkappzone.SHOWAPP");
		sendIntent.putExtra("id", identifier);
		sendIntent.setFlags(0);
		// Sent as a broadcast rather than as an activity start, so nothing fails when no receiver
		// is listening.
		activity.getApplication().sendBroadcast(sendIntent);
	}



}
