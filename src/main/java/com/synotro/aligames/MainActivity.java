/*
 * Connects a Unity game to the UC game SDK from the activity that hosts the Unity player. onCreate
 * registers an event receiver and initializes the SDK, unless the activity was only brought to the
 * front; in that case it finishes at once and the lifecycle callbacks just log. LoginGame,
 * SwitchLogin, PayGoods and the back key start SDK actions on the UI thread. Their results arrive
 * later as SDK events, and the receiver forwards them to the GameManager object through
 * UnitySendMessage.
 */
package com.synotro.aligames;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity{
	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Set only in onCreate, when the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT. It
	 * marks an instance that finishes at once, never registers the receiver and never initializes
	 * the SDK.
	 */
	public boolean mRepeatCreate = false;
	private int GameId = 729629;
	/**
	 * These fields start empty and are filled by PayGoods. They keep the last parsed values from
	 * one payment to the next.
	 */
	public String amount = "";
	public String accountId = "";
	public String orderId = "";
	public String sign = "";
	public String Notic_Url = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// test if current activity is repeat
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.i("", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			finish();
		} else {
			// The receiver is registered before initSdk, so the init success or failure event
			// already has a subscriber.
			UCGameSdk.defaultSdk().registerSDKEventReceiver(mSdkEventReceiver);
			// This is the launching intent's data URI, or null when there is none, and it is
			// passed on as pullup_info.
			String pullupInfo = getIntent().getDataString();
			GameParamInfo gameParamInfo = new GameParamInfo();
			gameParamInfo.setGameId(GameId);
			gameParamInfo.setEnablePayHistory(true);
			gameParamInfo.setEnableUserChange(true);
			gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
			final SDKParams sdkParams = new SDKParams();
			sdkParams.put("debugMode", false);
			sdkParams.put("gameParams", gameParamInfo);
			sdkParams.put("pullup_info", pullupInfo);
			// onCreate already runs on the UI thread, so runOnUiThread executes the init
			// immediately rather than queuing it.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						UCGameSdk.defaultSdk().initSdk(MainActivity.this, sdkParams);
					} catch (AliLackActivityException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	
	//Login
	public void LoginGame(){
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The result returns as event 4 or 5 and is reported to ThirdLoginBack. If the
					// SDK is not initialized, the exception is swallowed and Unity gets no
					// callback.
					UCGameSdk.defaultSdk().login(MainActivity.this, null);
				} catch (AliNotInitException e) {
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				}
			}	
		});
	}
	
	//Logout
	public void SwitchLogin(){
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e("Unity" , "Android切换账号");
					// The logout result returns as event 13 or 14, which sends "ok" or an empty
					// string to ThirdSwitchAccountBack.
					UCGameSdk.defaultSdk().logout(MainActivity.this, null);
				} catch (AliNotInitException | AliLackActivityException e) {
				}
			}	
		});
	}
	
	//Pay
	public void PayGoods(String cpOrderId , String info) {
		Log.e("Unity" , "此时的订单号：" + cpOrderId);
		Log.e("Unity" , "订单信息：" + info);
		final SDKParams sdkParams = new SDKParams();
		// info must be a JSON object with the keys amount, accountId, sign and notifyUrl, for
		// example {"amount":"6.00",...}. If parsing fails or a key is missing, the stack trace is
		// printed and the remaining assignments are skipped. The fields then keep their earlier
		// values, so orderId may still hold the previous id, and the pay call goes ahead anyway.
		try {
			final JSONObject jo = new JSONObject(info);
			amount = jo.getString("amount");
			accountId = jo.getString("accountId");
			sign = jo.getString("sign");
			Notic_Url = jo.getString("notifyUrl");
			orderId = cpOrderId;
			Log.e("Unity" , "此时的签名：" + sign + "总金额：" +amount + "AccountID:" + accountId + "订单号：" + orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The params are built on the calling thread and captured for the UI-thread runnable.
		// signType is fixed to MD5, so the sign taken from info is sent labeled as MD5.
		sdkParams.put("amount", amount);
		sdkParams.put("cpOrderId", orderId);
		sdkParams.put("accountId", accountId);
		sdkParams.put("signType", "MD5");
		sdkParams.put("sign", sign);
		sdkParams.put("notifyUrl", Notic_Url);
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// A created order returns as event 7 and sends "OK" to PayThirdRequestBack,
					// while closing the pay screen gives event 8, which only logs.
					// IllegalArgumentException and AliNotInitException are swallowed here.
					UCGameSdk.defaultSdk().pay(MainActivity.this, sdkParams);
				} catch (IllegalArgumentException | AliNotInitException e) {
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				}
			}	
		});
	}
	
	//   ------   系统生命周期   -------
	@Override
	protected void onStart() {
		super.onStart();
		// mRepeatCreate only adds a log line in these callbacks, and each one calls super first
		// either way.
		if (mRepeatCreate) {
			Log.i("", "onStart is repeat activity!");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mRepeatCreate) {
			Log.i("", "onRestart is repeat activity!");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mRepeatCreate) {
			Log.i("", "onStop is repeat activity!");
		}
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		if (mRepeatCreate) {
			Log.i("", "onNewIntent is repeat activity!");
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mRepeatCreate) {
			Log.i("", "onActivityResult is repeat activity!");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mRepeatCreate) {
			Log.i("onResume", "is repeat activity!");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mRepeatCreate) {
			Log.i("", "AppActivity:onPause is repeat activity!");
		}
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the instance that registered the receiver in onCreate unregisters it, which keeps
		// registration and unregistration paired.
		if (mRepeatCreate) {
			Log.i("", "onDestroy is repeat activity!");
		} else {
			UCGameSdk.defaultSdk().unregisterSDKEventReceiver(mSdkEventReceiver);
		}
	}
	
	// 接收响应事件
	SDKEventReceiver mSdkEventReceiver = new SDKEventReceiver() {

		// The receiver is a field initializer, so it exists before onCreate passes it to
		// registerSDKEventReceiver. The SDK dispatches to these private methods by the event
		// number in each Subscribe annotation.
		@Subscribe(event = 1)
		private void onInitSucc() {
		}
		
		@Subscribe(event = 2)
		private void onInitFailed(String msg) {
			Log.e(TAG, "初始化失败！");
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			//  ThirdLoginBack
			 UnityPlayer.UnitySendMessage("GameManager", "ThirdLoginBack",sid);
			Log.e(TAG, "登录成功！");
			Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_LONG).show();

		}

		@Subscribe(event = 5)
		private void onLoginFailed(String msg) {
			// An empty string tells GameManager that the login failed, since a successful login
			// passes the sid instead.
			UnityPlayer.UnitySendMessage("GameManager", "ThirdLoginBack","");
			Log.e(TAG, "登录失败！");
			Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_LONG).show();

		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			Log.e(TAG, "切换账号成功！");
			UnityPlayer.UnitySendMessage("GameManager", "ThirdSwitchAccountBack",  "ok");
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			UnityPlayer.UnitySendMessage("GameManager", "ThirdSwitchAccountBack","");
			Log.e(TAG, "切换账号失败！");
			Toast.makeText(getApplicationContext(), "切换账号失败", Toast.LENGTH_LONG).show();
		}

		@Subscribe(event = 15)
		private void onExitSucc(String msg) {
			Log.e(TAG, "退出游戏成功！");
		     // A successful exit sends "OK" to ThirdLogOutGameBack, while a cancelled exit sends
		     // nothing to Unity and only shows a toast.
		     UnityPlayer.UnitySendMessage("GameManager", "ThirdLogOutGameBack","OK");

		}

		@Subscribe(event = 16)
		private void onExitCanceled(String msg) {
			Log.e(TAG, "退出游戏失败！");
			Toast.makeText(getApplicationContext(), "退出游戏失败", Toast.LENGTH_LONG).show();

		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			try {
				  UnityPlayer.UnitySendMessage("GameManager", "PayThirdRequestBack","OK");
				Log.e(TAG, "创建订单成功！");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			try {
				Log.e(TAG,"关闭支付界面！");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	};
	
	// back event
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key starts the SDK exit flow, whose result returns as event 15 or 16, and the
		// key is still passed on to super afterwards.
		case KeyEvent.KEYCODE_BACK:
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						UCGameSdk.defaultSdk().exit(MainActivity.this, null);
					} catch (AliNotInitException | AliLackActivityException e) {
					}
				}	
			});
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
