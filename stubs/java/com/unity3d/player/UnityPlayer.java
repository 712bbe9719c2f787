package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player class: only the current activity that plug-ins read.
 */
public class UnityPlayer {
	public static Activity currentActivity;
}
