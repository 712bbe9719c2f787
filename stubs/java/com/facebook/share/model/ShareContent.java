package com.facebook.share.model;

import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's share content: the parameters a dialog hands to Facebook's
 * screen.
 */
public abstract class ShareContent {
	final Bundle parameters = new Bundle();

	public Bundle getParameters() {
		return parameters;
	}
}
