/*
 * Receives a broadcast carrying a "referrer" string extra and stores it under InstallReferrer in
 * the private preferences file trident.preferences, the same file the launch-referrer code writes
 * to. Each new referrer replaces the one stored before.
 */
package com.linecorp.trident.interop.growthy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class TridentGrowthyInstallListener extends BroadcastReceiver {
    private static final String TAG = TridentGrowthyInstallListener.class.getSimpleName();

    private static final String PREFERENCES_KEY = "trident.preferences";
    private static final String PREF_KEY_INSTALL_REFERRER = "InstallReferrer";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String referrer = intent.getStringExtra("referrer");

        // A missing or empty extra stores nothing and leaves any earlier referrer in place.
        if (!TextUtils.isEmpty(referrer)) {
            // save install referrer
            final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(PREF_KEY_INSTALL_REFERRER, referrer);
            // commit() writes synchronously, so the value reaches storage before onReceive
            // returns.
            editor.commit();
        }
    }
}
