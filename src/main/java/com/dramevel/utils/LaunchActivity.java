package com.dramevel.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerNativeActivity;

import unnamed.u5104;

/**
 * Starts the class named by the "dramevel.launchActivity" meta-data, or
 * UnityPlayerNativeActivity when that entry is absent or cannot be loaded, then closes itself.
 */
public class LaunchActivity extends Activity {

	// Kills the process when the APK signature hash does not match the expected one
	private void checkSignature() {
		try {
			if (1961694519 != getPackageManager().getPackageInfo(getPackageName(), 64).signatures[0].hashCode()) {
				android.os.Process.killProcess(android.os.Process.myPid());
				int i = 0 / 0;
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		u5104.三(this);
		super.onCreate(savedInstanceState);

		Class<?> activityClass = UnityPlayerNativeActivity.class;

		String launchActivity =  Android.GetMetdata(this, "dramevel.launchActivity");

		if(launchActivity != null)
		{
            try {
				Log.i("HVS", "Launch activity is " + launchActivity);
                // Needs a fully qualified class name. A failed lookup is only logged and keeps the
                // default class.
                activityClass = Class.forName(launchActivity);
            } catch (ClassNotFoundException e) {
				 Log.e("HVS", "LaunchActivity couldn't find class " + launchActivity);
            }
		}


		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
		// Finishing removes this activity from the back stack, so Back from the launched activity
		// does not return here.
		finish();
	}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
