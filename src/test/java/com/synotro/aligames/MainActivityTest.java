package com.synotro.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// Plays Unity's part; the SDK stand-in's one instance lives on from test to test, so each test destroys what it launches.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Gives the amount, accountId, sign and notifyUrl that payGoodsCreatesTheOrder expects to see
	 * among the pay parameters. The cpOrderId comes from PayGoods' first argument instead.
	 */
	private static final String PAY_INFO = "{\"amount\":\"6.00\",\"accountId\":\"acc\",\"sign\":\"md5sig\",\"notifyUrl\":\"url\"}";
	private final List<ActivityController<MainActivity>> launched = new ArrayList<>();

	private MainActivity launch(Intent intent) {
		// setup() runs the activity through create, start and resume, so its SDK start-up calls
		// are already logged when launch returns.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		launched.add(controller);
		return controller.get();
	}

	private MainActivity launch() {
		return launch(new Intent(Intent.ACTION_MAIN));
	}

	/**
	 * Returns only the messages, in the order they were logged.
	 */
	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@After
	public void destroyLaunched() {
		launched.forEach(ActivityController::destroy);
		launched.clear();
	}

	@Test
	public void startInitialisesTheSdkWithTheLaunchingUri() {
		MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("aligames://pullup?from=link")));
		assertEquals("com.synotro.aligames", activity.getPackageName());
		List<String> sdk = logs("UCGameSdk");
		String init = sdk.stream().filter(line -> line.startsWith("initSdk ")).findFirst().orElse("");
		assertTrue(init, init.contains("pullup_info=aligames://pullup?from=link"));
		assertTrue(init, init.contains("gameId=729629"));
		assertTrue(sdk.get(0), sdk.get(0).startsWith("registerSDKEventReceiver "));
	}

	@Test
	public void repeatStartFinishesAndInitialisesNothing() {
		MainActivity activity = launch(new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
		// Destroys the activity now, so that the onDestroy line exists before the assertions read
		// it.
		destroyLaunched();
		assertTrue(activity.isFinishing());
		assertEquals(List.of(), logs("UCGameSdk"));
		assertTrue(logs("").contains("onDestroy is repeat activity!"));
	}

	@Test
	public void loginSendsTheSessionIdToUnity() {
		launch().LoginGame();
		assertTrue(logs("UnityPlayer").get(0).matches("GameManager\\.ThirdLoginBack\\(.+\\)"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchLoginSignsOut() {
		MainActivity activity = launch();
		activity.LoginGame();
		activity.SwitchLogin();
		assertEquals("GameManager.ThirdSwitchAccountBack(ok)", logs("UnityPlayer").get(1));
	}

	@Test
	public void switchLoginWithNobodySignedInFails() {
		launch().SwitchLogin();
		assertEquals(List.of("GameManager.ThirdSwitchAccountBack()"), logs("UnityPlayer"));
		assertEquals("切换账号失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payGoodsCreatesTheOrder() {
		launch().PayGoods("order-1", PAY_INFO);
		assertEquals(List.of("GameManager.PayThirdRequestBack(OK)"), logs("UnityPlayer"));
		// The pay call is the last line the SDK logged.
		String pay = logs("UCGameSdk").get(logs("UCGameSdk").size() - 1);
		for (String param : "amount=6.00 cpOrderId=order-1 accountId=acc signType=MD5 sign=md5sig notifyUrl=url".split(" ")) {
			assertTrue(pay, pay.contains(param));
		}
	}

	// Info that lacks a key, on a fresh start, leaves the order id empty, which the SDK refuses;
	// info that is not JSON keeps the order from before.
	@Test
	public void payGoodsWithBadInfoKeepsTheValuesFromBefore() {
		MainActivity activity = launch();
		activity.PayGoods("order-2", "{\"amount\":\"6.00\"}");
		assertEquals(List.of(), logs("UnityPlayer"));
		activity.PayGoods("order-3", PAY_INFO);
		activity.PayGoods("order-4", "not json");
		// Two lines: one for order-3 and one for order-4, which ran with order-3's values. The
		// failed order-2 call wrote none.
		assertEquals(2, logs("UnityPlayer").size());
		assertTrue(logs("UCGameSdk").get(logs("UCGameSdk").size() - 1).contains("cpOrderId=order-3"));
	}

	@Test
	public void backKeyExitsTheGame() {
		MainActivity activity = launch();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(List.of("GameManager.ThirdLogOutGameBack(OK)"), logs("UnityPlayer"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void destroyedActivityGetsNoLaterEvents() {
		launch();
		destroyLaunched();
		launch().LoginGame();
		// The first activity's receiver would still sit in the shared SDK instance if destroying
		// it left it there. The login event would then reach both activities and log two lines.
		assertEquals(1, logs("UnityPlayer").size());
	}
}
