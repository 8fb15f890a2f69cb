/*
 * Gives static entry points that route calls to the AdManager and AdController singletons, mostly
 * by passing arguments straight through, while a few methods do work of their own. handleResponse
 * strips two patterns from incoming text and logs it. When the parsed JSON carries a marker key,
 * it swaps the text for the payload of stored AdData before forwarding. verifyAndRecord parses
 * text into a NativeDataMap and reports 1 only when both parsing and loading succeed.
 * collectDeviceInfo and openWebPage read the context held by SdkManager, and runDelayed hands its
 * work to the main thread.
 */
package com.telvirix;

import android.content.Intent;
import android.os.Looper;

import com.inapp.TransparentActivity;

import app.stats.report.SdkManager;
import app.device.util.IntPair;
import app.device.util.ThreadUtils;
import app.device.util.LogUtil;
import app.device.util.ConfigFactory;
import ads.core.lifecycle.NativeDataMap;
import ads.core.lifecycle.AdData;
import ads.core.manager.lifecycle.AdManager;
import ads.core.lifecycle.AdController;
import app.text.codec.strings.decode.StringDecoder;
import app.text.codec.strings.decode.StringDecoder2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkFacade {
	public static void initSdk() {
		AdController.getInstance().init();
	}

	public static void flush() {
		AdManager.getInstance().startShowing();
	}

	public static void pause() {
		AdManager.getInstance().hideBanner();
	}

	public static int getSessionCount() {
		return AdManager.getInstance().getState();
	}

	/**
	 * Returns whatever AdManager reports as the ad height for the given key.
	 */
	public static int queryInt(int key) {
		return AdManager.getInstance().getAdHeight(key);
	}

	public static void updateProgress(int i, int p) {
		AdController.getInstance().updateProgress(i, p);
	}

	public static void setUserId(String userId) {
		AdManager.getInstance().addAd(userId);
	}

	public static void setChannel(String channelId) {
		AdManager.getInstance().checkAd(channelId);
	}

	public static void setPlayerName(String playerName) {
		AdManager.getInstance().requestRefresh(playerName);
	}

	/** Cleans the received text, looks up the referenced ad data if present and forwards the result. */
	public static void handleResponse(final int adNetworkId, final String jsonReceived) {
		// Both patterns are regular expressions for replaceAll, so every match is removed from the
		// whole string before it is logged and parsed.
		String str = jsonReceived.replaceAll(StringDecoder2.decode(new byte[] {}, 35), "").replaceAll(StringDecoder2.decode(new byte[] {}, 114), "");
		String msg = StringDecoder.decode(new byte[] {}, 5) + adNetworkId + StringDecoder2.decode(new byte[] {}, 191) + str;
		LogUtil.logNotice(StringDecoder2.decode(new byte[] {}, 255), msg);

		AdData adData = null;
		// Parse failures are printed and swallowed, leaving adData null so the cleaned text is
		// forwarded unchanged.
		try {
			JSONObject jsonObject = new JSONObject(str);
			boolean hasState = jsonObject.has(StringDecoder2.decode(new byte[] {}, 229));
			if (hasState) {
				// If the key read here is absent, getString throws JSONException, which is caught
				// below and leaves adData null.
				adData = AdManager.getInstance().getAdData(Integer.valueOf(jsonObject.getString(StringDecoder2.decode(new byte[] {}, 118))));
			}
		}
		catch (JSONException ex) {
			ex.printStackTrace();
		}

		// When stored AdData is found, its payload replaces the received text, and the same AdData
		// object is still passed along so the controller gets both.
		if (adData != null) {
			str = adData.getPayload();
		}
		AdController.getInstance().handleResponse(adNetworkId, str, adData);
	}

	public static void noopPair(String html, String baseUrl) {
	}

	public static void clearKey(String key) {
		AdManager.getInstance().closeAdByKey(key);
	}

	public static void configureFlag(String key, boolean state) {
		// Behaves like configure with the int argument fixed at 0.
		AdManager.getInstance().updateAd(key, state, 0);
	}

	/**
	 * True only when the caller runs on the thread that owns the main Looper.
	 */
	public static boolean isMainThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	public static void removeTag(String adIds) {
		AdManager.getInstance().closeAdByName(adIds);
	}

	public static void setParam(String key, int value) {
		AdManager.getInstance().onAdEvent(key, value);
	}

	public static void configure(String key, boolean boolValue, int intValue) {
		AdManager.getInstance().updateAd(key, boolValue, intValue);
	}

	public static void placeholder(int value) {
	}

	public static HashMap<String, String> collectDeviceInfo() {
		// Each value of the pair is turned into a string and stored under its own fixed key, so an
		// IntPair of (3, 7) gives a map holding "3" and "7".
		IntPair intPair = ConfigFactory.create(SdkManager.sharedInstance().getContext());
		HashMap<String, String> hashMap = new HashMap<String, String>();
		String value2 = String.valueOf(intPair.getFirst());
		hashMap.put(StringDecoder.decode(new byte[] {}, 209), value2);
		String value3 = String.valueOf(intPair.getSecond());
		hashMap.put(StringDecoder.decode(new byte[] {}, 184), value3);
		return hashMap;
	}

	public static int verifyAndRecord(String jsonReceived) {
		final NativeDataMap dataMap = new NativeDataMap();
		final boolean parseResult = dataMap.parseData(jsonReceived);
		// A failed parse short-circuits to 0 without calling loadAd, and otherwise the result is 1
		// or 0 to match loadAd's boolean.
		return parseResult ? (AdManager.getInstance().loadAd(dataMap) ? 1 : 0) : 0;
	}

	public static void openWebPage(String url) {
		String fullUrl = StringDecoder.decode(new byte[] {}, 178) + url;
		LogUtil.logInfo(StringDecoder.decode(new byte[] {}, 75), fullUrl);
		// The intent carries the bare url, while the log line above uses the prefixed form.
		// FLAG_ACTIVITY_NEW_TASK is set, and the launch goes through SdkManager's current
		// activity, which must not be null at this point.
		Intent intent = new Intent(SdkManager.sharedInstance().getContext(), TransparentActivity.class);
		intent.putExtra(StringDecoder2.decode(new byte[] {}, 242), url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		SdkManager.sharedInstance().getCurrentActivity().startActivity(intent);
	}

	/** Runs the method on the main thread, delayed by 100 ms when its name matches the marker. */
	public static void runDelayed(final String method) {
		// The delay stays 0 unless the name contains the marker, in which case it becomes 100 ms.
		// Even at 0 the runnable is posted to the main thread rather than run inline on the
		// caller's thread.
		int delay = 0;
		boolean showInterstitial = method.contains(app.text.codec.strings.decode.StringDecoder2.decode(new byte[] {}, 214));
		if (showInterstitial) {
			delay = 100;
		}

		ThreadUtils.postToMainThreadDelayed(new Runnable() {
			@Override
			public void run() {
				AdManager.getInstance().onAdReceived(method);
			}
		}, delay);
	}
}
