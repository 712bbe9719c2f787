package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.dramevel.utils.LaunchActivity;
import com.linecorp.trident.interop.lan.TridentLanDelegateProxy;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.quatenex.common.android.notice.appinfo.dto.AppInfoData;
import jp.quatenex.common.android.notice.marketing.MarketingEventData;
import jp.quatenex.common.android.notice.marketing.MarketingEventListData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: under Robolectric it does Android's part of a launch and no more. It opens
 * LaunchActivity, follows the intent it starts, marks the engine as up as the engine does, and
 * prints each activity opened and each call that reached the engine stand-in. With the engine up,
 * it starts the notice stand-in on the port of the lan.serverUrl meta-data (data file: the
 * system property notice.data, else the shipped one) and asks for the notices as the engine does.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Engine.calls.clear();
		ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
		System.out.println("opened " + LaunchActivity.class.getName());
		Intent next = shadowOf(launch.get()).getNextStartedActivity();
		Class<? extends Activity> game = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("opened " + game.getName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(game, next).create();
		Engine.setStarted(true);
		controller.start().resume().visible();

		Context app = RuntimeEnvironment.getApplication();
		String serverUrl = app.getPackageManager().getApplicationInfo(app.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("lan.serverUrl");
		String data = System.getProperty("notice.data");
		NoticeServer server = new NoticeServer(Uri.parse(serverUrl).getPort(),
				data == null ? NoticeServer.defaultData() : new File(data));
		// the engine constructs the proxy through JNI
		Constructor<TridentLanDelegateProxy> proxy = TridentLanDelegateProxy.class
				.getDeclaredConstructor(long.class, long.class, Activity.class);
		proxy.setAccessible(true);
		proxy.newInstance(1L, 1L, controller.get()).getNotice(true);
		long end = System.currentTimeMillis() + 10000;
		while (Engine.calls.stream().noneMatch(c -> c.name.equals("nativeCall")) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		server.stop();

		for (Engine.Call call : Engine.calls) {
			System.out.println("engine: " + call.name + Arrays.toString(Arrays.stream(call.args).map(Start::show).toArray()));
		}
	}

	/** Notice lists and app info as their contents. */
	private static Object show(Object arg) {
		if (arg instanceof MarketingEventListData) {
			List<String> notices = new ArrayList<String>();
			List<MarketingEventData> list = ((MarketingEventListData) arg).notifications;
			for (int i = 0; list != null && i < list.size(); i++) {
				notices.add(list.get(i).id + " " + list.get(i).type + " \"" + list.get(i).title + "\"");
			}
			return notices;
		}
		return arg instanceof AppInfoData ? ((AppInfoData) arg).infoMap : arg;
	}
}
