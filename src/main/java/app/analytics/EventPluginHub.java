/*
 * Fans app and activity lifecycle calls, analytics events and purchase reports out to plugin
 * instances loaded by class name, and forwards events to AnalyticsManager and EventStore.
 * applicationOnCreate reads plugin class names from XML entries that AssetConfigLoader returns for
 * a file name held in a setting, and loads the lazy list at once; init loads the regular list
 * later, so it must run after applicationOnCreate to find any names. The class-name lists are
 * static and shared, while loaded plugins and the application are instance fields.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.startup.StartupHook;

import app.config.SplashConfig;
import app.core.registry.SingletonRegistry;
import app.device.util.AssetConfigLoader;
import app.device.util.LogUtil;
import app.device.util.Prefs;
import app.settings.base.SettingsProxy;
import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 数据分析统计类，用于进行打点，内购数据等的 数据统计。
 */
public class EventPluginHub extends SingletonRegistry {

	/**
	 * Filled by fetchPluginConfig and read by loadPlugins; each name appears at most once.
	 */
	private static final List<String> pluginClassNames = new ArrayList<>();
	private static final List<String> lazyPluginClassNames = new ArrayList<>();
	private int activeFlag = 0;
	/**
	 * Only plugins whose init returned true are kept, and every forwarding method iterates this
	 * list in load order.
	 */
	private final List<EventPlugin> plugins = new ArrayList<>();

	private boolean initialized = false;

	private Application application = null;

	public EventPluginHub() {
	}

	private void loadPlugins() {
		for (String className : pluginClassNames) {
			loadPlugin(className);
		}
	}

	/**
	 * Instantiates the class through its no-arg constructor. An EventPlugin subclass returns true
	 * even when its init fails and it is not kept; a PluginGate is only created and asked
	 * isEnabled with the application, with no instance kept. Unknown classes, other types and any
	 * exception give false.
	 */
	private boolean loadPlugin(String className) {
		if (className == null) {
			return false;
		}

		LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 23), className);

		try {
			Class<EventPlugin> cls = EventPlugin.class;
			Class<?> clazz = Class.forName(className);

			if (cls.isAssignableFrom(clazz)) {
				EventPlugin plugin = (EventPlugin) clazz.newInstance();
				if(plugin.init(application)) {
					plugins.add(plugin);
				}
				return true;
			} else if(PluginGate.class.isAssignableFrom(clazz)) {
				PluginGate gate = (PluginGate)clazz.newInstance();
				gate.isEnabled(application);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Both lists are cleared first, so without an application the result is two empty lists and no
	 * plugins load afterward.
	 */
	private void fetchPluginConfig() {

		pluginClassNames.clear();
		lazyPluginClassNames.clear();

		if (application == null) {
			return;
		}

		try {

			final String settingKey = StringDecoder2.decode(new byte[]{}, 173);
			String configFileName = SettingsProxy.current().readSetting(settingKey);
			List<String> xmlList = null;
			final String TAG = StringDecoder2.decode(new byte[]{}, 187);

			LogUtil.logNotice(TAG, StringDecoder.decode(new byte[]{}, 95) + configFileName);

			// An exception anywhere, including a null entry list failing at size, is caught below
			// and keeps the names added before it.
			xmlList = AssetConfigLoader.loadEntries(application, configFileName);

			LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 233) + xmlList.size());

			for (int i = 0; i < xmlList.size(); i++) {

				String xml = xmlList.get(i);

				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
				Document doc = docBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
				Element root = doc.getDocumentElement();

				if (root != null) {

					// load classes
					NodeList pluginClassList = root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 150));
					NodeList lazyPluginClassList = root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 120));
					Element ele = null;

					// Only the first element of each tag per XML entry counts; two entries naming
					// the same class add it once, while a second tag inside one entry is ignored.
					ele = (Element)pluginClassList.item(0);

					if (ele != null && !pluginClassNames.contains(ele.getTextContent())) {
						pluginClassNames.add(ele.getTextContent());
					}

					ele = (Element)lazyPluginClassList.item(0);

					if (ele != null && !lazyPluginClassNames.contains(ele.getTextContent())) {
						lazyPluginClassNames.add(ele.getTextContent());
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static EventPluginHub getInstance() {
		return getInstance(EventPluginHub.class);
	}

	//-------------------------------------------------------------------------------------------------------
	// Activity 生命周期

	/**
	 * 对应 {@link Activity#onActivityResult(int requestCode, int resultCode, Intent data)}
	 */
	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for(EventPlugin plugin: plugins) {
			plugin.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	/**
	 * 对应 {@link Activity#onCreate(Bundle)}
	 */
	public void activityOnCreate(Activity activity) {
		// Plugins see the call first; the AnalyticsManager call follows the loop.
		for(EventPlugin plugin: plugins) {
			plugin.onCreate(activity);
		}


		LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 72));

		AnalyticsManager.sharedInstance().onResumeAll();




	}

	/**
	 * 对应 {@link Activity#onDestroy()}
	 */
	public void activityOnDestroy(Activity activity) {
		for(EventPlugin plugin: plugins) {
			plugin.onDestroy(activity);
		}

		AnalyticsManager.sharedInstance().onActivityResumed(activity);
	}

	/**
	 * 对应 {@link Activity#onPause()}
	 */
	public void activityOnPause(Activity activity) {
		for(EventPlugin plugin: plugins) {
			plugin.onPause(activity);
		}

		LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 249));
		AnalyticsManager.sharedInstance().onStopAll();


	}

	/**
	 * 对应 {@link Activity#onResume()}
	 */
	public void activityOnResume(Activity activity) {
		for(EventPlugin plugin: plugins) {
			plugin.onResume(activity);
		}

		LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 31));
		AnalyticsManager.sharedInstance().onPauseAll();


	}

	/**
	 * 对应 {@link Application#attachBaseContext(Context)}
	 */
	public void applicationAttachBaseContext(Application app, Context base) {
		// Only stores the application; plugin config is not read until applicationOnCreate.
		this.application = app;

		LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 172));
	}

	/**
	 * 对应 {@link Application#onCreate()}
	 */
	public void applicationOnCreate(Application app) {
		this.application = app;

		// Config is fetched here because the application has just been set; the regular list
		// gathered here waits for init to load it.
		fetchPluginConfig();
		for (String className : lazyPluginClassNames) {
			loadPlugin(className);
		}

		LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 227)
				+ lazyPluginClassNames.size() +
				StringDecoder.decode(new byte[]{}, 51) + pluginClassNames.size());
	}

	/**
	 * 数据埋点
	 *
	 * @param eventId
	 *            事件ID
	 */
	public void event(final String eventId, String pattern) {

		// Unlike the map overload, there is no catch here, so a throwing plugin stops the loop and
		// the exception reaches the caller.
		for(EventPlugin plugin: plugins) {
			plugin.event(getApplication(), eventId, pattern);
		}
	}

	/**
	 * 数据埋点
	 *
	 * @param eventId
	 *            事件ID
	 * @param extra
	 *            事件扩展信息
	 */
	public void event(final String eventId, HashMap<String, String> extra) {

		// A null map becomes empty.
		if (extra == null) {
			extra = new HashMap<>();
		}

		String content = StringDecoder2.decode(new byte[]{}, 42) + eventId + StringDecoder2.decode(new byte[]{}, 77) + extra.toString();
		LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 211), content);
		HashMap<String, String> newExtra = new HashMap<String, String>();
		try {
			if (extra.size() > 0) {
				newExtra.putAll(extra);
			}
			for(EventPlugin plugin: plugins) {
				// Each plugin gets its own copy, so changes a plugin makes to its map reach
				// neither the other plugins nor the later calls.
				plugin.event(getApplication(), eventId, new HashMap<String, String>(newExtra));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Even when a plugin threw and the remaining plugins were skipped, keyBehaviorEvent and
		// EventStore still receive the event.
		keyBehaviorEvent(eventId, newExtra);

		EventStore.getInstance().recordEvent(eventId,newExtra);

	}

	/**
	 * Prefers the value from SplashConfig, parsed as an int and also saved through
	 * AnalyticsManager; with no value it reads the stored int, defaulting to 0; any error, such as
	 * "abc" failing to parse, falls back to the activeFlag field.
	 */
	public int getActiveFlag() {
		int flag = 0;
		try {
			String cf = SplashConfig.getInstance().getExtra(StringDecoder.decode(new byte[]{}, 248));
			if(!TextUtils.isEmpty(cf)) {
				flag = Integer.parseInt(cf);
				AnalyticsManager.sharedInstance().saveIndex(flag);
			} else {
				flag = Prefs.getInt(StringDecoder2.decode(new byte[]{}, 123), 0);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			String content = StringDecoder2.decode(new byte[]{}, 220) + e;
			LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 69), content);
			flag = this.activeFlag;
		}
		return flag;
	}

	public Application getApplication() {
		return application;
	}

	public void init() {

		LogUtil.logNotice(StringDecoder.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 154));

		// Later calls only log and return, so StartupHook, plugin loading and
		// AnalyticsManager.init run once per instance.
		if (initialized) {
			return;
		}

		initialized = true;

		StartupHook.run();

		loadPlugins();

		AnalyticsManager.sharedInstance().init();
	}

	public boolean isQueryEventTrigger(String EventName){
		return EventStore.getInstance().isQueryEventTrigger(EventName);
	}

	/**
	 * A null map becomes empty before logging and forwarding to AnalyticsManager.
	 */
	public void keyBehaviorEvent(String key,HashMap<String, String> map){

		if (map == null) {
			map = new HashMap<>();
		}
		String content = StringDecoder2.decode(new byte[]{}, 180) + key + StringDecoder2.decode(new byte[]{}, 43)
				+ map;
		LogUtil.logNotice(StringDecoder2.decode(new byte[]{}, 41), content);
		AnalyticsManager.sharedInstance().event(key,map);

	}

	/**
	 * 内购费用统计
	 *
	 * @param price 购买价格
	 */
	public void pay(double price, double realPrice, int realCurrencyType) {
		for(EventPlugin plugin: plugins) {
			plugin.pay (price, realPrice, realCurrencyType);
		}
	}

	/**
	 * 内购费用统计
	 */
	public void pay(double price, String symbol, int symbolId, double defPrice, int num) {
		for(EventPlugin plugin: plugins) {
			plugin.pay (price, symbol, symbolId, defPrice, num);
		}
	}

	public int queryAdTypeDisPlayCount(String ADType){
		 return EventStore.getInstance().queryAdTypeDisPlayCount(ADType);
	}

	public int queryAdTypeDisPlayIgnoreAdOutsideCount(String ADType){
		return EventStore.getInstance().queryAdTypeDisPlayIgnoreAdOutsideCount(ADType);
	}

	public long queryEventTriggerNewTime(String EventName){
		return EventStore.getInstance().queryEventTriggerNewTime(EventName);
	}

	public void registerMonitorEvent(ArrayList<String> events){
		EventStore.getInstance().registerMonitorEvent(events);
	}


	/**
	 * getActiveFlag uses this value only as the fallback when reading the configured value throws.
	 */
	public void setActiveFlag(int activeFlag) {
		this.activeFlag = activeFlag;
		AnalyticsManager.sharedInstance().saveIndex(this.activeFlag);
	}

	public void setAppointEventListener(EventStore.EventCallback callback){
		EventStore.getInstance().setAppointEventListener(callback);
	}

}
