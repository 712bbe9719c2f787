package com.linecorp.trident.android;

import android.app.Application;

import com.nhn.nni.network.NNINetworkController;

import jp.quatenex.common.android.notice.LineNoticeConfig;

/**
 * The checkSignature comparison and its rethrow helper are identical to those in the other
 * activities.
 */
public class TridentApplication extends Application {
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
	public void onCreate() {
		super.onCreate();
		NNINetworkController.start(this);
		LineNoticeConfig.setContext(this);
	}
	
	@Override
	public void onTrimMemory(int level)
	{
		// Forwards the level as received to native code, without calling super.
		TridentNative.onTrimMemory(level);
	}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
