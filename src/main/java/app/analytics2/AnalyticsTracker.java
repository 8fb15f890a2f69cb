/*
 * Abstract contract that an analytics plugin implements: application and activity lifecycle hooks,
 * page start and end, several forms of custom event, level progress, item and currency flows, and
 * player sign-in. All methods except the last three are abstract; those three are no-ops, so a
 * plugin overrides them only when it uses them.
 */
package app.analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * 游戏统计插件基类，由 AnalyticsHub 按配置的类名加载
 */
public abstract class AnalyticsTracker {

	public abstract void setDebugMode(boolean debug);

	public abstract void applicationAttachBaseContext(Application app);

	public abstract void applicationOnCreate(Application app);

	public abstract boolean init(Context context);

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract void onCreate(Activity activity);

	public abstract void onDestroy(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void setOpenGLContext(GL10 gl);

	public abstract void onPageStart(String name);

	public abstract void onPageEnd(String name);

	/**
	 * Four event forms: id only, id with one label, id with a string map, and a map plus an
	 * integer value.
	 */
	public abstract void event(Context context, String eventId);

	public abstract void event(Context context, String eventId, String label);

	public abstract void event(Context context, String eventId, HashMap<String, String> map);

	public abstract void eventValue(Context context, String eventId, HashMap<String, String> map, int value);

	public abstract void setPlayerLevel(int level);

	public abstract void startLevel(String level);

	public abstract void finishLevel(String level, String result);

	public abstract void failLevel(String level, String result);

	public abstract void buy(String item, int amount, double price);

	public abstract void use(String item, int amount, double price);

	/**
	 * The source arguments here and in pay are plain integers whose meaning is left to each
	 * implementation.
	 */
	public abstract void bonus(double coin, int source);

	public abstract void bonus(String item, int amount, double price, int source);

	public abstract void pay(double cash, double coin, int source);

	public abstract void pay(double cash, String item, int amount, double price, int source);

	public abstract void profileSignIn(String uid);

	public abstract void profileSignIn(String provider, String uid);

	public abstract void profileSignOff();

	public abstract void setFirstLaunchEvent(Context context, List<String> events);

	/**
	 * The default is empty, so plugins without accounts or custom parameters can ignore these
	 * three hooks.
	 */
	public void setAccountId(String accountId) {
	}

	public void trackCommonParameter(Map<String, Object> map) {
	}

	public void trackCustomParameter(String key) {
	}
}
