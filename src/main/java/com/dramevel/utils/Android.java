/*
 * Reads two values from the Android framework: the device's secure ANDROID_ID with a fixed prefix,
 * and a string entry from this package's manifest meta-data. Each helper catches its failure and
 * returns a fallback value instead of throwing.
 */
package com.dramevel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

public class Android {
    public static String GetAndroidId(Activity activity)
    {
        // Stays empty only if the lookup throws an Error, since only Error is caught here.
        String id = "";
        try {
            // The prefix is concatenated even when getString returns null, so the result is then
            // the prefix followed by the text "null".
            id = "android_id" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }catch (Error e){
            Log.i("GetAndroidId >>" , ">>> Error");
        }
        return id;
    }

    public static String GetMetdata(Context context, String key)
    {
        String value = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA );
            if(ai != null && ai.metaData != null)
            {
                // Null when the manifest has no entry under this key, and the method then returns
                // null.
                value = ai.metaData.getString(key);
            }

        } catch (PackageManager.NameNotFoundException e) {
           Log.i("HVS", "Error getting metadata for key " + key);
        }

        Log.i("HVS", "Returning value of " + value + " for meta-data key " + key);

        return value;
    }
}
