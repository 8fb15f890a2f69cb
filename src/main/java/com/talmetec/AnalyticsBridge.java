/*
 * Exposes static entry points that forward game-side analytics calls to the shared AnalyticsHub
 * instance, one call per method, with arguments passed through unchanged. These calls cover player
 * level, item buys and uses, bonuses, payments, profile sign-in and sign-off, level progress, page
 * views and custom events. The event methods and setFirstLaunchEvents also fetch the application
 * context from the shared SdkManager, so that manager must already hold a context when they run.
 * No state is kept here, and each call looks up the singletons afresh.
 */
package com.talmetec;

import com.symevex.zno.AnalyticsHub;

import app.stats.report.SdkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Callers use the static methods directly, since the class keeps no fields of its own.
 */
public final class AnalyticsBridge {

	public static void setPlayerLevelValue(int level) {
		AnalyticsHub.getInstance().setPlayerLevel(level);
	}

	public static void recordBuy(String itemId, int itemAmount, double iapAmount) {
		AnalyticsHub.getInstance().buy(itemId, itemAmount, iapAmount);
	}

	public static void recordUse(String itemId, int itemAmount, double virtualAmount) {
		AnalyticsHub.getInstance().use(itemId, itemAmount, virtualAmount);
	}

	/**
	 * Unlike recordBonusExt, no item id or item amount is sent, only the two amounts, in the same
	 * order the hub's bonus overload takes them.
	 */
	public static void recordBonus(double virtualAmount, int iapAmount) {
		AnalyticsHub.getInstance().bonus(virtualAmount, iapAmount);
	}

	public static void recordBonusExt(String itemId, int itemAmount, double virtualAmount, int iapAmount) {
		AnalyticsHub.getInstance().bonus(itemId, itemAmount, virtualAmount, iapAmount);
	}

	public static void recordPayment(double amount, double realCurrencyAmount, int durationHour) {
		AnalyticsHub.getInstance().pay(amount, realCurrencyAmount, durationHour);
	}

	/**
	 * Extends recordPayment with an order id and a platform code, all handed to the five-argument
	 * pay overload.
	 */
	public static void recordPaymentExt(double amount, String orderId, int platform, double price, int durationInHours) {
		AnalyticsHub.getInstance().pay(amount, orderId, platform, price, durationInHours);
	}

	public static void signInProfile(String type, String name) {
		AnalyticsHub.getInstance().profileSignIn(type, name);
	}

	/**
	 * Uses the one-argument profileSignIn overload, so only the name is sent, with no type.
	 */
	public static void signInProfileById(String name) {
		AnalyticsHub.getInstance().profileSignIn(name);
	}

	public static void signOffProfile() {
		AnalyticsHub.getInstance().profileSignOff();
	}

	public static void recordLevelStart(String levelName) {
		AnalyticsHub.getInstance().startLevel(levelName);
	}

	public static void recordLevelFinish(String levelName, String score) {
		AnalyticsHub.getInstance().finishLevel(levelName, score);
	}

	public static void recordLevelFailure(String levelName, String score) {
		AnalyticsHub.getInstance().failLevel(levelName, score);
	}

	public static void recordPageStart(String pageName) {
		AnalyticsHub.getInstance().onPageStart(pageName);
	}

	public static void recordPageEnd(String pageName) {
		AnalyticsHub.getInstance().onPageEnd(pageName);
	}

	/**
	 * The four event methods differ only in which AnalyticsHub overload they pick: id alone, id
	 * plus label, id plus parameter map, or parameter map plus duration.
	 */
	public static void recordEvent(String eventId) {
		AnalyticsHub.getInstance().event(SdkManager.sharedInstance().getContext(), eventId);
	}

	public static void recordEventExt(String eventId, String label) {
		AnalyticsHub.getInstance().event(SdkManager.sharedInstance().getContext(), eventId, label);
	}

	public static void recordEventValue(String eventId, HashMap<String, String> paramMap, int duration) {
		AnalyticsHub.getInstance().eventValue(SdkManager.sharedInstance().getContext(), eventId, paramMap, duration);
	}

	public static void recordEventWithMap(String eventId, HashMap<String, String> paramMap) {
		AnalyticsHub.getInstance().event(SdkManager.sharedInstance().getContext(), eventId, paramMap);
	}

	/**
	 * Only the keys of paramMap are used, and its values are dropped. The keys are copied into an
	 * ArrayList because the hub takes a list, and their order follows the HashMap's unspecified
	 * iteration order. An empty map sends an empty list, and {"a":"1","b":"2"} sends "a" and "b"
	 * in some order.
	 */
	public static void setFirstLaunchEvents(HashMap<String, String> paramMap) {
		ArrayList<String> eventList = new ArrayList<String>();
		Set<String> keySet = paramMap.keySet();
		eventList.addAll(keySet);
		AnalyticsHub.getInstance().setFirstLaunchEvent(SdkManager.sharedInstance().getContext(), eventList);
	}
}
