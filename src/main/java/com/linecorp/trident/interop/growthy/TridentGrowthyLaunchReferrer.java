/*
 * Keeps the query string of a launch URI in the private preferences file trident.preferences under
 * LaunchURI. It does so only when the query mentions both trtype and trid, and each save replaces
 * the earlier one.
 */
package com.linecorp.trident.interop.growthy;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class TridentGrowthyLaunchReferrer {
    public static final String TAG = TridentGrowthyLaunchReferrer.class.getSimpleName();

    private static final String PREFERENCES_KEY = "trident.preferences";
    private static final String TRIDENT_TYPE_KEY = "trtype";
    private static final String TRIDENT_TRACKID_KEY = "trid";
    private static final String PREF_KEY_LAUNCH_URI = "LaunchURI";

    public static void saveLaunchUri(final Context context, final Uri intentData) {
        if (intentData == null) {
            return;
        }

        final String queryString = intentData.getQuery();
        // This is a plain substring test on the raw query, not a parameter lookup. For example,
        // "a=1&trtype=push&trid=7" passes, while a URI without "?" has a null query and returns.
        if (queryString == null || !queryString.contains(TRIDENT_TYPE_KEY) || !queryString.contains(TRIDENT_TRACKID_KEY)) {
            return;
        }

        // save launch uri
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Only the query part is stored, not the scheme, host or path.
        editor.putString(PREF_KEY_LAUNCH_URI, intentData.getQuery());
        editor.commit();
    }
}
