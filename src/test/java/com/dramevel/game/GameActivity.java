package com.dramevel.game;

import com.unity3d.player.UnityPlayerNativeActivity;

/** A Unity activity in the app's own package, so its local class name is the short "GameActivity". */
public class GameActivity extends UnityPlayerNativeActivity {
}
