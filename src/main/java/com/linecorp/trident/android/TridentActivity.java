/*
 * Bridges the Unity activity to TridentNative. It registers itself on create and records the
 * launch intent's data URI, which a push notification sets. It forwards resume, pause and activity
 * results, each after the Unity superclass has handled it.
 */
package com.linecorp.trident.android;

import android.content.Intent;
import android.os.Bundle;

import com.linecorp.trident.interop.growthy.TridentGrowthyLaunchReferrer;
import com.unity3d.player.UnityPlayerNativeActivity;

/**
 * The game's main activity: hands itself, its lifecycle and its activity results to the engine.
 */
public class TridentActivity extends UnityPlayerNativeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TridentNative.setActivity(this);
        // The data is null when the activity starts without a URI, as from the home screen.
        TridentGrowthyLaunchReferrer.saveLaunchUri(this, getIntent().getData());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TridentNative.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TridentNative.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TridentNative.onActivityResult(requestCode, resultCode, data);
    }
}
