package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player, which can't be had outside a Unity build. It holds the current
 * activity and logs each message sent to the game under the tag "Unity", so a run can see what
 * reached it.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("Unity", gameObject + "." + method + "(" + message + ")");
    }

    public void quit() {
    }
}
