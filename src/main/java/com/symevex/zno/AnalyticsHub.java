/*
 * Fans out app lifecycle, level, purchase and custom-event calls to a list of AnalyticsTracker
 * instances, and mirrors several of them to EventPluginHub through trackEvent. The tracker list is
 * filled only when applicationAttachBaseContext runs: it reads XML entries through
 * AssetConfigLoader, takes the text of one element per entry, and instantiates each distinct class
 * name by reflection. Until then every broadcast method loops over an empty list. State shared
 * across calls is the tracker list, the probe flag for EventPluginHub and the flag that makes init
 * run once.
 */
package com.symevex.zno;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;

import app.analytics.EventPluginHub;
import app.core.registry.SingletonRegistry;
import app.device.util.AssetConfigLoader;
import app.device.util.Prefs;
import app.device.util.SessionTimer;
import app.settings.base.SettingsProxy;
import app.analytics2.AnalyticsTracker;
import app.common.text.codec.decoder.StringDecoder2;
import app.common.text.codec.decoder.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsHub extends SingletonRegistry
{
	/**
	 * Trackers in load order, appended only by loadPlugin and never removed; there is no
	 * synchronization around it.
	 */
	private final List<AnalyticsTracker> mPlugins = new ArrayList<AnalyticsTracker>();

	// Reads tracker class names from the XML config entries and loads each one once.
	private void loadPluginsFromConfig(Context context)
	{
		List<String> plugins = new ArrayList<String>();
		try
		{
			List<String> mysoContents = AssetConfigLoader.listZipEntries(context, SettingsProxy.current().readSetting(StringDecoder2.decode(new byte[]{}, 249)));
			// A null or empty entry list returns before any parsing, so mPlugins is left
			// unchanged.
			if (mysoContents == null || mysoContents.size() == 0) return;
			for (String s : mysoContents)
			{
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				// Each entry string is parsed as a whole XML document from its bytes in the
				// platform default charset.
				Document document = builder.parse(new ByteArrayInputStream(s.getBytes()));
				Element root = document.getDocumentElement();
				if (root == null) continue;
				// Only the first matching element counts; an entry with no root or no such element
				// is skipped without error.
				Element element = (Element) root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 218)).item(0);
				if (element == null) continue;
				String plugin = element.getTextContent();
				if (plugins.contains(plugin))
				{
					continue;
				}
				plugins.add(plugin);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ParserConfigurationException e2)
		{
			e2.printStackTrace();
		}
		catch (SAXException e2)
		{
			e2.printStackTrace();
		}
		// Runs even after an IO or parse exception ends the loop early, so names gathered from
		// entries before the failing one are still loaded.
		for (String plugin : plugins)
		{
			this.loadPlugin(plugin, context);
		}
	}

	private void loadPlugin(String pluginName, Context context)
	{
		// Any Exception is swallowed, so a missing class, a class that is not an AnalyticsTracker,
		// or one without an accessible no-argument constructor is dropped silently.
		if (pluginName == null) return;
		ClassLoader classLoader = this.getClass().getClassLoader();
		try
		{
			Class<AnalyticsTracker> clazz = AnalyticsTracker.class;
			// Uses this class's own loader, so tracker classes must be visible to it.
			Class<?> pluginClass = classLoader.loadClass(pluginName);
			if (clazz.isAssignableFrom(pluginClass))
			{
				AnalyticsTracker plugin = (AnalyticsTracker) pluginClass.newInstance();
				mPlugins.add(plugin);
			}
		} catch (Exception ignored) {}
	}

	public static AnalyticsHub getInstance()
	{
		return SingletonRegistry.getInstance(AnalyticsHub.class);
	}

	/**
	 * -1 means not yet probed, 0 means the probe failed, 1 means EventPluginHub is usable; after
	 * the first trackEvent call it stays 0 or 1.
	 */
	private int init = -1;

	// Checks once whether EventPluginHub is available before forwarding events to it.
	public void trackEvent(String eventKey, HashMap<String, String> attributes){
		if (init == -1)
		{
			// Set to 0 before the probe so that any Throwable, including a linkage error, leaves
			// forwarding off for later calls instead of probing again.
			init = 0;
			try
			{
				EventPluginHub.getInstance();
				init = 1;
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
		if (init == 1)
		{
			EventPluginHub.getInstance().keyBehaviorEvent(eventKey, attributes);
		}
	}

	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void activityOnCreate(Activity activity)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.onCreate(activity);
		}
	}

	public void activityOnDestroy(Activity activity)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.onDestroy(activity);
		}
	}

	public void activityOnPause(Activity activity)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.onPause(activity);
		}
	}

	public void activityOnResume(Activity activity)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.onResume(activity);
		}
	}

	public void applicationAttachBaseContext(Application application, Context baseContext)
	{
		// Trackers are loaded before the broadcast below; each call appends another full set,
		// since mPlugins is never cleared.
		this.loadPluginsFromConfig(application);
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.applicationAttachBaseContext(application);
		}
	}

	public void applicationOnCreate(Application application)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.applicationOnCreate(application);
		}
	}

	public void bonus(double eventId, int num)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.bonus(eventId, num);
		}
	}

	public void bonus(String eventId, int num, double price, int amount)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.bonus(eventId, num, price, amount);
		}
	}

	public void buy(String name, int amount, double price)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.buy(name, amount, price);
		}
	}

	public void event(Context context, String eventId)
	{
		// Ids with the prefix get timing attributes and go through the map overload, so trackers
		// receive the three-argument event, not the two-argument one. With 55 elapsed seconds, one
		// key gets "40", a second gets a fixed value and a third gets "55"; with 12 seconds,
		// another key gets "12" and the third gets "12".
		if (!TextUtils.isEmpty(eventId) && eventId.startsWith(StringDecoder2.decode(new byte[]{}, 124)))
		{
			HashMap<String, String> attributes = new HashMap<String, String>();
			int duration = SessionTimer.sharedInstance().getElapsedSeconds();
			// Values above 40 are capped at 40 in the first attribute, while the attribute set
			// after this branch always carries the uncapped count.
			if (duration > 40)
			{
				String str = "" + 40;
				attributes.put(StringDecoder.decode(new byte[]{}, 98), str);
				attributes.put(StringDecoder2.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 70));
			}
			else attributes.put(StringDecoder.decode(new byte[]{}, 61), "" + duration);
			attributes.put(StringDecoder2.decode(new byte[]{}, 66), "" + duration);
			this.event(context, eventId, attributes);
		}
		else
		{
			for (AnalyticsTracker i : this.mPlugins)
				i.event(context, eventId);
			// Sent with null attributes, so EventPluginHub gets only the id.
			this.trackEvent(eventId, null);
		}
	}

	public void event(Context context, String eventId, String value)
	{
		// A null value falls back to the two-argument overload, so no map holding a null value is
		// built here.
		if (value == null)
		{
			this.event(context, eventId);
			return;
		}
		for (AnalyticsTracker i : this.mPlugins)
			i.event(context, eventId, value);
		HashMap<String, String> attributes = new HashMap<String, String>(1);
		// The event id itself is the single key, for example id "shop" with value "open" gives
		// {shop=open}.
		attributes.put(eventId, value);
		this.trackEvent(eventId, attributes);
	}

	public void event(Context context, String eventId, HashMap<String, String> attributes)
	{
		for (AnalyticsTracker i : this.mPlugins)
			i.event(context, eventId, attributes);
		this.trackEvent(eventId, attributes);
	}

	public void eventValue(Context context, String eventId, HashMap<String, String> attributes, int value)
	{
		// Unlike the other event overloads, this reaches only the trackers and is not mirrored
		// through trackEvent.
		for (AnalyticsTracker i : this.mPlugins)
			i.eventValue(context, eventId, attributes, value);
	}

	public void failLevel(String level, String param)
	{
		for (AnalyticsTracker i : this.mPlugins)
			i.failLevel(level, param);
		// The hub key is a fixed prefix joined to the level text, so level "3" becomes that prefix
		// followed by "3".
		this.trackEvent(StringDecoder.decode(new byte[]{}, 172) + level, null);
	}

	public void finishLevel(String level, String param)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.finishLevel(level, param);
		}
		this.trackEvent(StringDecoder2.decode(new byte[]{}, 59) + level, null);
	}

	private boolean initialized = false;

	public void init(Context context)
	{
		if (!this.initialized)
		{
			// Set before the trackers run, so a re-entrant call during their init returns at once.
			this.initialized = true;
			for (AnalyticsTracker i : this.mPlugins)
			{
				i.init(context);
			}
			// The key read and the key written come from separate decode calls; the first-launch
			// event fires whenever the read key holds 0.
			if (Prefs.getInt(StringDecoder2.decode(new byte[]{}, 189), 0) == 0)
			{
				Prefs.putInt(StringDecoder.decode(new byte[]{}, 9), 1);
				this.event(context, StringDecoder2.decode(new byte[]{}, 213));
			}
			// Sent on every first call of init in this instance, after the optional first-launch
			// event.
			this.event(context, StringDecoder2.decode(new byte[]{}, 201));
		}
	}

	public void limitedEvent(Context context, String eventId, HashMap<String, String> attributes)
	{
		// A caller's non-null map is changed in place: four device readings are added to it and
		// overwrite any existing values under those keys.
		if (attributes == null) attributes = new HashMap<String, String>();
		String wifiSsid = DeviceInfo.getWifiSsid();
		attributes.put(StringDecoder2.decode(new byte[]{}, 117), wifiSsid);
		String musicVolume = "" + DeviceInfo.getMusicVolume();
		attributes.put(StringDecoder2.decode(new byte[]{}, 166), musicVolume);
		String chargingStatus = "" + DeviceInfo.getChargingStatus();
		attributes.put(StringDecoder.decode(new byte[]{}, 166), chargingStatus);
		String batteryLevel = "" + DeviceInfo.getBatteryLevel();
		attributes.put(StringDecoder.decode(new byte[]{}, 96), batteryLevel);
		// Only trackers get this event; it is not mirrored through trackEvent.
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.event(context, eventId, attributes);
		}
	}

	public void onPageEnd(String pageName)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.onPageEnd(pageName);
		}
	}

	public void onPageStart(String pageName)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.onPageStart(pageName);
		}
	}

	/**
	 * The parameter named init shadows the probe field and is only passed through; it never
	 * changes EventPluginHub forwarding.
	 */
	public void pay(double amount, double userDatapoint, int init)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.pay(amount, userDatapoint, init);
		}
	}

	public void pay(double amount, String payMethod, int num, double price, int count)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.pay(amount, payMethod, num, price, count);
		}
	}

	public void profileSignIn(String uid)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.profileSignIn(uid);
		}
	}

	public void profileSignIn(String provider, String uid)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.profileSignIn(provider, uid);
		}
	}

	public void profileSignOff()
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.profileSignOff();
		}
	}

	public void setAccountId(String accountId)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.setAccountId(accountId);
		}
	}

	public void setFirstLaunchEvent(Context context, List<String> dimensions)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.setFirstLaunchEvent(context, dimensions);
		}
	}

	public void setOpenGLContext(GL10 glContext)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.setOpenGLContext(glContext);
		}
	}

	public void setPlayerLevel(int level)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.setPlayerLevel(level);
		}
		// Besides the trackers, the level is mirrored to the hub under a prefixed key, like
		// startLevel and finishLevel.
		this.trackEvent(StringDecoder2.decode(new byte[]{}, 31) + level, null);
	}

	public void startLevel(String level)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.startLevel(level);
		}
		this.trackEvent(StringDecoder2.decode(new byte[]{}, 50) + level, null);
	}

	/**
	 * The same map object is handed to each tracker in load order, so changes one tracker makes
	 * are seen by the trackers after it.
	 */
	public void trackCommonParameter(Map<String, Object> map)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.trackCommonParameter(map);
		}
	}

	public void trackCustomParameter(String key)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.trackCustomParameter(key);
		}
	}

	/**
	 * Like buy and the pay overloads, this reaches only the trackers, with no hub event.
	 */
	public void use(String name, int amount, double price)
	{
		for (AnalyticsTracker i : this.mPlugins)
		{
			i.use(name, amount, price);
		}
	}
}
