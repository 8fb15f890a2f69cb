package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class EventPlugin {

	public abstract boolean init(Context context);

	public void trackEvent(Context context, String key, HashMap<String, String> values) {
	}

	/**
	 * 对应 {@link Activity#onActivityResult(int requestCode, int resultCode, Intent data) }
	 */
	public abstract void onActivityResult(
			Activity activity,
			int requestCode,
			int resultCode,
			Intent data);

	/**
	 * 对应 {@link Activity#onCreate(Bundle)} 
	 */
	public abstract void onCreate(Activity activity);

	/**
	 * 对应 {@link Activity#onDestroy()}
	 */
	public abstract void onDestroy(Activity activity);

	/**
	 * 对应 {@link Activity#onPause()}
	 */
	public abstract void onPause(Activity activity);

	/**
	 * 对应 {@link Activity#onResume()}
	 */
	public abstract void onResume(Activity activity);

	/**
	 * 数据埋点
	 *
	 * @param context
	 *            上下文
	 * @param eventId
	 *            事件id
	 */
	public abstract void event(Context context, final String eventId);

	/**
	 * 数据埋点
	 * 
	 * @param context
	 *            上下文
	 * @param eventId
	 *            事件ID
	 * @param label
	 *            标签
	 */
	public abstract void event(Context context, final String eventId, String label);

	/**
	 * 数据埋点
	 * 
	 * @param context
	 *            上下文
	 * @param eventId
	 *            事件ID
	 * @param map
	 *            事件属性map
	 */
	public abstract void event(Context context, final String eventId, HashMap<String, String> map);
	

	/**
	 * 内购费用统计
	 * @param price
	 *            购买价格
	 */
	public abstract void pay(double price, double defPrice, int num);

	/**
	 * 内购费用统计
	 */
	public abstract void pay(double price, String symbol, int symbolId, double defPrice, int num);

}
