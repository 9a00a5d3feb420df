package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity player's activity, which the engine owns and ships. It only gives the
 * plug-ins the launcher activity that they run in.
 */
public class UnityPlayerActivity extends Activity {
}
