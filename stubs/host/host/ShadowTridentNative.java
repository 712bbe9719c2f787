/*
 * No native code runs here; the lifecycle and UI-thread calls are only logged.
 */
package host;

import android.content.Intent;

import com.linecorp.trident.android.TridentNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's side of TridentNative's native methods: records each call.
 */
@Implements(TridentNative.class)
public class ShadowTridentNative {
	@Implementation
	protected static void nativeOnActivityResult(int requestCode, int resultCode, Intent data) {
		Engine.record("nativeOnActivityResult", requestCode, resultCode, data);
	}

	@Implementation
	protected static void nativeOnActivityPaused() {
		Engine.record("nativeOnActivityPaused");
	}

	@Implementation
	protected static void nativeOnActivityResume() {
		Engine.record("nativeOnActivityResume");
	}

	@Implementation
	protected static void nativeOnActivityEnterBackground() {
		Engine.record("nativeOnActivityEnterBackground");
	}

	@Implementation
	protected static void nativeOnAndroidUiThread(long id) {
		Engine.record("nativeOnAndroidUiThread", id);
	}
}
