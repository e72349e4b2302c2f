// Stand-in for the channel SDK: the game's screen orientation.
package cn.uc.gamesdk.open;

public enum UCOrientation {
	LANDSCAPE
}
