// Stand-in for Unity's player activity: the real one hosts Unity's view; this one is a plain Activity that shows nothing.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
