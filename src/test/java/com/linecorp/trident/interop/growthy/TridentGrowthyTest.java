/*
 * Checks the preferences that TridentActivity and a referrer receiver write under
 * "trident.preferences", and the URI that TridentGrowthyPushHelper builds for a push. An
 * install-referrer broadcast is stored as InstallReferrer. Opening a launch URI that carries push
 * tracking stores its query as LaunchURI.
 */
package com.linecorp.trident.interop.growthy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.linecorp.trident.android.TridentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TridentGrowthyTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("trident.preferences", 0);

	private void referrer(String referrer) {
		// Broadcasts are delivered through the main looper, so idling it makes the receiver run
		// before the preferences are read.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void open(String uri) {
		Robolectric.buildActivity(TridentActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).create();
	}

	@Test
	public void referrersAreStored() {
		prefs.edit().clear().commit();
		referrer("utm_source=a");
		// An empty referrer does not overwrite the one already stored.
		referrer("");
		assertEquals("utm_source=a", prefs.getString("InstallReferrer", null));

		open("dramevel://open?x=1");
		// A query without the trtype and trid parameters is not stored.
		assertNull(prefs.getString("LaunchURI", null));
		open("dramevel://open?trtype=push&trid=9");
		// Only the query part is stored, without the scheme or host.
		assertEquals("trtype=push&trid=9", prefs.getString("LaunchURI", null));

		Intent push = new Intent().setPackage("com.dramevel.game").putExtra("trackId", "t9");
		// The scheme is the last segment of the package, "game" from "com.dramevel.game", unless a
		// name is passed. "Dramevel" is lowercased to "dramevel".
		assertEquals("game://?trtype=push&trid=t9", TridentGrowthyPushHelper.getPushUri(push, null));
		assertEquals("dramevel://?trtype=push&trid=t9", TridentGrowthyPushHelper.getPushUri(push, "Dramevel"));
		// With no package the scheme is empty, and a null intent also leaves trid empty.
		assertEquals("://?trtype=push&trid=t9", TridentGrowthyPushHelper.getPushUri(push.setPackage(null), null));
		assertEquals("://?trtype=push&trid=", TridentGrowthyPushHelper.getPushUri(null, null));
	}
}
