/*
 * No native code runs here; the notices and app info only sit in Engine.calls.
 */
package host;

import com.linecorp.trident.interop.lan.TridentLanDelegateProxy;

import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.notification.model.NotificationList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's side of TridentLanDelegateProxy's native method: records each call.
 */
@Implements(TridentLanDelegateProxy.class)
public class ShadowTridentLanDelegateProxy {
	@Implementation
	protected static void nativeCall(long ctx, long id, boolean result, int newCount, NotificationList notices,
			AppInfoData appInfo, int errCode, String errMsg) {
		Engine.record("nativeCall", ctx, id, result, newCount, notices, appInfo, errCode, errMsg);
	}
}
