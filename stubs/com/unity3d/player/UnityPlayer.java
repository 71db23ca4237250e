// Stand-in for Unity's UnityPlayer, which the engine provides in a game: only the activity it hands to plug-ins.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	/**
	 * Nothing in this stub assigns it, unlike Unity, which sets it when its player starts.
	 */
	public static Activity currentActivity;
}
