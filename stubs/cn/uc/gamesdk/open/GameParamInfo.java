// Stand-in for the channel SDK: the game's settings handed to initSdk, shown in its log line.
package cn.uc.gamesdk.open;

public class GameParamInfo {
	private int gameId;
	private boolean enablePayHistory;
	private boolean enableUserChange;
	private UCOrientation orientation;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setEnablePayHistory(boolean enablePayHistory) {
		this.enablePayHistory = enablePayHistory;
	}

	public void setEnableUserChange(boolean enableUserChange) {
		this.enableUserChange = enableUserChange;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	@Override
	public String toString() {
		return "GameParamInfo{gameId=" + gameId + ", enablePayHistory=" + enablePayHistory
				+ ", enableUserChange=" + enableUserChange + ", orientation=" + orientation + "}";
	}
}
