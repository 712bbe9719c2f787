package android.support.v4.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the support library's TaskStackBuilder: hands each call on to
 * android.app.TaskStackBuilder.
 */
public class TaskStackBuilder {
	private final android.app.TaskStackBuilder builder;

	private TaskStackBuilder(Context context) {
		// Needs the platform TaskStackBuilder from API 16; the support library's own class also
		// runs on older releases.
		builder = android.app.TaskStackBuilder.create(context);
	}

	public static TaskStackBuilder create(Context context) {
		return new TaskStackBuilder(context);
	}

	public TaskStackBuilder addNextIntent(Intent intent) {
		builder.addNextIntent(intent);
		return this;
	}

	public PendingIntent getPendingIntent(int requestCode, int flags) {
		return builder.getPendingIntent(requestCode, flags);
	}
}
