// Stand-in for the Umeng game-statistics SDK (not served by Maven Central). Each call logs one line.
package com.umeng.analytics.game;

import app.device.util.LogUtil;

/**
 * Nothing is kept or sent here, unlike the Umeng game SDK, which records these levels, purchases,
 * uses, bonuses and payments and uploads them.
 */
public class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    public static void setPlayerLevel(int level) {
        LogUtil.logInfo(TAG, "setPlayerLevel " + level);
    }

    public static void startLevel(String level) {
        LogUtil.logInfo(TAG, "startLevel " + level);
    }

    public static void finishLevel(String level) {
        LogUtil.logInfo(TAG, "finishLevel " + level);
    }

    public static void failLevel(String level) {
        LogUtil.logInfo(TAG, "failLevel " + level);
    }

    public static void buy(String item, int number, double price) {
        LogUtil.logInfo(TAG, "buy " + item + " " + number + " " + price);
    }

    public static void use(String item, int number, double price) {
        LogUtil.logInfo(TAG, "use " + item + " " + number + " " + price);
    }

    public static void bonus(double coin, int source) {
        LogUtil.logInfo(TAG, "bonus " + coin + " " + source);
    }

    public static void bonus(String item, int number, double price, int source) {
        LogUtil.logInfo(TAG, "bonus " + item + " " + number + " " + price + " " + source);
    }

    public static void pay(double money, double coin, int source) {
        LogUtil.logInfo(TAG, "pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        LogUtil.logInfo(TAG, "pay " + money + " " + item + " " + number + " " + price + " " + source);
    }
}
