package unnamed;

import android.app.Activity;

/**
 * Stand-in for the app protector's start-up hook. It does nothing here.
 */
public class u5104 {
	public static void 三(Activity activity) {
	}
}
