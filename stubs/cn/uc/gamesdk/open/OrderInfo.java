// Stand-in for the channel SDK: the order that pay hands to the order events; the game reads nothing of it.
package cn.uc.gamesdk.open;

public class OrderInfo {
}
