// Stand-in for Unity's UnityPlayerNativeActivity, the game's own activity that the engine provides.
package com.unity3d.player;

import android.app.Activity;

/**
 * The body is empty, so no player starts, unlike Unity's activity, which creates one in onCreate.
 */
public class UnityPlayerNativeActivity extends Activity {
}
