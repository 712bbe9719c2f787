package host;

import android.app.Activity;
import android.content.Intent;

import com.dramevel.utils.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: under Robolectric it does Android's part of a launch and no more. It opens
 * LaunchActivity, follows the intent it starts, marks the engine as up as the engine does, and
 * prints each activity opened and each call that reached the engine stand-in.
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
		for (Engine.Call call : Engine.calls) {
			System.out.println("engine: " + call);
		}
	}
}
