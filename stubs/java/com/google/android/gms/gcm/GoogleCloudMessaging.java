package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

/**
 * Stand-in for Play services' GoogleCloudMessaging. The upstream server cannot be had: send
 * logs what it was given and drops the message.
 */
public class GoogleCloudMessaging {
	public static final String INSTANCE_ID_SCOPE = "GCM";
	private static final GoogleCloudMessaging instance = new GoogleCloudMessaging();

	public static GoogleCloudMessaging getInstance(Context context) {
		return instance;
	}

	public void send(String to, String msgId, Bundle data) throws IOException {
		Log.i("GCM", "send to " + to + " id " + msgId + " " + data);
	}
}
