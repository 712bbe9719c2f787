package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

/**
 * Stand-in for Play services' GoogleCloudMessaging. The upstream server cannot be had: send
 * accepts the message and drops it.
 */
public class GoogleCloudMessaging {
	public static final String INSTANCE_ID_SCOPE = "GCM";
	private static final GoogleCloudMessaging instance = new GoogleCloudMessaging();

	public static GoogleCloudMessaging getInstance(Context context) {
		return instance;
	}

	public void send(String to, String msgId, Bundle data) throws IOException {
	}
}
