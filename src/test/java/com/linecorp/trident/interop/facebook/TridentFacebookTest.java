/*
 * Drives TridentFacebookSDKWrapper through initialize, authorize, share and game requests on a
 * TridentActivity. reply stands in for the SDK's screen: it answers the last activity started for
 * a result and returns the extras that screen was given. Each operation is checked twice, once for
 * how it filled that screen and once for the call it sent the engine. The engine call carries the
 * delegate proxy's two ids first.
 */
package com.linecorp.trident.interop.facebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.linecorp.trident.android.TridentActivity;

import host.Engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class TridentFacebookTest {
	private final Activity a = Robolectric.buildActivity(TridentActivity.class).create().get();
	private final TridentFacebookSDKWrapper fb = new TridentFacebookSDKWrapper();

	/** Plays Facebook's screen: answers the activity last started, returns what it was given. */
	private Bundle reply(int resultCode, Intent data) {
		// Taking the next started intent consumes it, so each reply answers exactly one request.
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		fb.handleActivityResult(started.requestCode, resultCode, data);
		return started.intent.getExtras();
	}

	private static String engine() {
		// The newest engine call, rendered as text.
		return Engine.calls.get(Engine.calls.size() - 1).toString();
	}

	@Test
	public void loginShareAndRequestReachTheEngine() {
		Engine.calls.clear();
		// Clearing any current token makes the start of the test independent of earlier state.
		AccessToken.setCurrentAccessToken(null);
		// A null activity is rejected.
		assertFalse(fb.initialize(null));
		assertTrue(fb.initialize(a));
		// With no token, refresh fails and the token reads as an empty string.
		assertFalse(fb.refresh(a));
		assertEquals("", fb.getCurrentAccessToken());

		// Three rounds on listener ids 0, 1 and 2. A cancel gives -1 with "AUTHORIZE CANCELED BY
		// USER". OK with an "error" extra gives -2 with the exception text. OK with "access_token"
		// T1 succeeds.
		int[] codes = {Activity.RESULT_CANCELED, Activity.RESULT_OK, Activity.RESULT_OK};
		for (int i = 0; i < 3; i++) {
			assertTrue(fb.authorize(new TridentFacebookPluginAuthDelegateProxy(1, i, a), a));
			reply(codes[i], new Intent().putExtra(i == 1 ? "error" : "access_token", i == 1 ? "boom" : "T1"));
		}
		assertEquals("[nativeCall[1, 0, false, , -1, AUTHORIZE CANCELED BY USER], nativeCall[1, 1, false, , -2, "
				+ "com.facebook.FacebookException: boom], nativeCall[1, 2, true, T1, 0, ]]", Engine.calls.toString());
		assertEquals("T1", fb.getCurrentAccessToken());
		// Once T1 is stored, refresh succeeds.
		assertTrue(fb.refresh(a));

		String[] urls = {null, "", "http://c/", "http://i/p.png"};
		for (int i = 0; i < 4; i++) {
			TridentFacebookPostLinkContent c = new TridentFacebookPostLinkContent();
			c.m_contentTitle = "t";
			c.m_contentUrl = i < 2 ? urls[i] : urls[2];
			c.m_imageUrl = i % 2 == 1 ? urls[3] : urls[i / 2];
			assertTrue(fb.postActivity(c, new TridentFacebookPluginPostActivityDelegateProxy(2, i, a), a));
			Bundle shown = reply(Activity.RESULT_OK, new Intent().putExtra("post_id", "P" + i));
			assertEquals("t", shown.getString("title"));
			assertEquals(i < 2 ? null : urls[2], shown.getString("link"));
			assertEquals(i % 2 == 1 ? urls[3] : null, shown.getString("picture"));
			assertEquals("nativeCall[2, " + i + ", true, P" + i + ", 0, ]", engine());
		}

		// Round i uses ActionType value i and Filters value i % 3. Round 0's action and rounds 0
		// and 3's filters put nothing in the bundle, hence "null".
		String[] actions = {"null", "SEND", "ASKFOR", "TURN"}, filters = {"null", "APP_USERS", "APP_NON_USERS", "null"};
		for (int i = 0; i < 4; i++) {
			TridentFacebookGameRequestContent c = new TridentFacebookGameRequestContent();
			c.m_actionType = TridentFacebookGameRequestContent.ActionType.values()[i];
			c.m_filters = TridentFacebookGameRequestContent.Filters.values()[i % 3];
			c.m_objectId = "o";
			c.m_users = new Vector<String>(i == 0 ? Arrays.<String>asList() : Arrays.asList("1", "2"));
			c.m_suggestions = new ArrayList<String>();
			assertTrue(fb.sendGameRequest(c, new TridentFacebookPluginSendGameRequestDelegateProxy(3, i, a), a));
			Bundle shown = reply(Activity.RESULT_OK, new Intent().putExtra("to", new ArrayList<String>(Arrays.asList("a", "b"))));
			assertEquals(actions[i], String.valueOf(shown.get("action_type")));
			assertEquals(filters[i], String.valueOf(shown.get("filters")));
			// object_id is passed only with SEND and ASKFOR.
			assertEquals(i == 1 || i == 2 ? "o" : null, shown.getString("object_id"));
			// Users are joined with commas, and an empty user list leaves "to" out.
			assertEquals(i == 0 ? null : "1,2", shown.getString("to"));
			// The recipients returned under "to" reach the engine joined with ";".
			assertEquals("nativeCall[3, " + i + ", true, a;b, 0, ]", engine());
		}
	}
}
