// Stand-in for the channel game SDK, with no server and no screens: sign-in makes a local session id, pay
// makes an order that is never paid, exit is confirmed. Each call logs a line, tag "UCGameSdk"; results
// reach the registered receivers' @Subscribe(event = N) methods.
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	private static final UCGameSdk SDK = new UCGameSdk();
	private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
	private boolean initialised;
	private String sid;

	public static UCGameSdk defaultSdk() {
		return SDK;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		Log.i(TAG, "registerSDKEventReceiver " + receiver);
		receivers.add(receiver);
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		Log.i(TAG, "unregisterSDKEventReceiver " + receiver);
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		call("initSdk", activity, params);
		initialised = true;
		sid = null;
		send(1);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		callInitialised("login", activity, params);
		sid = UUID.randomUUID().toString();
		send(4, sid);
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		callInitialised("logout", activity, params);
		if (sid == null) {
			send(14);
		} else {
			sid = null;
			send(13);
		}
	}

	// An amount that is not a number throws NumberFormatException, an IllegalArgumentException too.
	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		callInitialised("pay", activity, params);
		Object cpOrderId = params.get("cpOrderId");
		if (new BigDecimal(String.valueOf(params.get("amount"))).signum() <= 0) {
			throw new IllegalArgumentException("amount must be a positive number");
		}
		if (cpOrderId == null || cpOrderId.toString().isEmpty()) {
			throw new IllegalArgumentException("cpOrderId is empty");
		}
		OrderInfo order = new OrderInfo();
		send(7, order);
		send(8, order);
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		callInitialised("exit", activity, params);
		send(15, "exit");
	}

	private void call(String name, Activity activity, SDKParams params) throws AliLackActivityException {
		Log.i(TAG, name + " " + params);
		if (activity == null) {
			throw new AliLackActivityException();
		}
	}

	private void callInitialised(String name, Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		call(name, activity, params);
		if (!initialised) {
			throw new AliNotInitException();
		}
	}

	private void send(int event, Object... args) {
		for (SDKEventReceiver receiver : receivers) {
			for (Method method : receiver.getClass().getDeclaredMethods()) {
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				if (subscribe != null && subscribe.event() == event) {
					method.setAccessible(true);
					try {
						method.invoke(receiver, args);
					} catch (IllegalAccessException | InvocationTargetException e) {
						throw new IllegalStateException("event " + event + " failed in " + method, e);
					}
				}
			}
		}
	}
}
