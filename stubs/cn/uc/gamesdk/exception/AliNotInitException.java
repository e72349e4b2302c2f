// Stand-in for the channel SDK: thrown when a call is made before initSdk.
package cn.uc.gamesdk.exception;

public class AliNotInitException extends Exception {
}
