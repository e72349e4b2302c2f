// Stand-in for Unity's player: instead of calling a method of a game object in the engine,
// UnitySendMessage logs one line, tag "UnityPlayer", as GameObject.Method(message).
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
	}
}
