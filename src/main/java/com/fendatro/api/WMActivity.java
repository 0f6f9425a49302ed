package com.fendatro.api;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game activity's base: Unity's player activity.
 */
public class WMActivity extends UnityPlayerActivity {
}
