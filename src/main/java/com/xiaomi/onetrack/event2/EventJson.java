/*
 * Models one analytics event and builds the JSON payload that goes with it. An EventJson holds the
 * name, id, session, priority, time and duration, plus an extra JSONObject that carries the
 * payload; it is filled by setters or by EventBuilder. buildEvent, buildEventWithPlugin and
 * buildApiEvent each return a fresh JSONObject. It is filled with device, locale, network, app and
 * configuration values under the key names held in EventKeys. isValid checks the event only after
 * extra has been set, because it depends on keys that the build methods write.
 */
package com.xiaomi.onetrack.event2;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.ApiEvent;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrivacyStatus;
import com.xiaomi.onetrack.util.ScreenChangeListener;
import com.xiaomi.onetrack.util.SupportChecker;
import com.xiaomi.onetrack.util.TimeRecorder;
import com.xiaomi.onetrack.util.UserIdManager;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import strguard.runtime.core.text.decode.StringDecoder;
import strguard.runtime.core.text.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class EventJson {
	private static final String TAG = null;
	private String eventName;
	private String eventId;
	private String sessionId;
	private int priority;
	/**
	 * Payload object; getAppId, getPackageName and isValid all read from it, and getExtra and
	 * getData return this same reference, so changes made through either are seen by the event.
	 */
	private JSONObject extra;
	private long duration;
	private long time;

	public static final int TYPE_APP = 0x0;
	public static final int TYPE_PLUGIN = 0x1;
	public static final int TYPE_AD = 0x2;

	public void setTime(long time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}

	public String getEventName() {
		return eventName;
	}

	public String getEventId() {
		return eventId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getPriority() {
		return priority;
	}

	public JSONObject getExtra() {
		return extra;
	}

	public JSONObject getData() {
		return extra;
	}

	/**
	 * Returns "" when extra is null, and optString also yields "" when the app id key is absent,
	 * so callers never get null here.
	 */
	public String getAppId() {
		return extra == null ? "" : extra.optString(EventKeys.KEY_APP_ID);
	}

	public String getPackageName() {
		return extra == null ? "" : extra.optString(EventKeys.KEY_PACKAGE_NAME);
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setExtra(JSONObject extra) {
		this.extra = extra;
	}

	/**
	 * Leaves strings and extra null and the numbers at zero, so isValid returns false until extra,
	 * eventName and eventId are set.
	 */
	public EventJson() {
	}

	/**
	 * Copies every builder field; the extra JSONObject is shared rather than cloned, so later
	 * edits to it through the builder's caller affect this event.
	 */
	private EventJson(EventBuilder builder) {
		this.time = builder.time;
		this.eventName = builder.eventName;
		this.eventId = builder.eventId;
		this.sessionId = builder.sessionId;
		this.priority = builder.priority;
		this.extra = builder.extra;
		this.duration = builder.duration;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * Fluent builder whose unset fields stay null or zero; each build call makes a new EventJson,
	 * but all of them share whatever extra object was set.
	 */
	public static class EventBuilder {
		private String eventName;
		private String eventId;
		private String sessionId;
		private int priority;
		private long time;
		private JSONObject extra;
		private long duration;

		public EventBuilder setTime(long time) {
			this.time = time;
			return this;
		}

		public EventBuilder setEventId(String eventId) {
			this.eventId = eventId;
			return this;
		}

		public EventBuilder setSessionId(String sessionId) {
			this.sessionId = sessionId;
			return this;
		}

		public EventBuilder setEventName(String eventName) {
			this.eventName = eventName;
			return this;
		}

		public EventBuilder setDuration(long duration) {
			this.duration = duration;
			return this;
		}

		public EventBuilder setPriority(int priority) {
			this.priority = priority;
			return this;
		}

		public EventBuilder setExtra(JSONObject extra) {
			this.extra = extra;
			return this;
		}

		public EventJson build() {
			return new EventJson(this);
		}

	}


	/**
	 * True only when extra is non-null, contains both required keys, and eventName and eventId are
	 * non-empty; for example eventName "" with a full extra gives false.
	 */
	public boolean isValid() {
		try {
			if (extra == null) {
				return false;
			}
			if (!extra.has(StringDecoder.decode(new byte[]{}, 67))
					|| !extra.has(StringDecoder.decode(new byte[]{}, 107))) {
				return false;
			}
			if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(eventId)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			// Any exception raised by the checks is logged here and then falls through to the
			// final false, so callers never see it.
			Logger2.logError(StringDecoder.decode(new byte[]{}, 119),
					StringDecoder2.decode(new byte[]{}, 9), e);
		}
		return false;
	}

	/**
	 * Key names are public static non-final fields set once at class initialization; reassigning
	 * one changes the key used by every later build and lookup.
	 */
	public static class EventKeys {
		public static String KEY_EVENT_NAME = StringDecoder2.decode(new byte[]{}, 31);
		public static String KEY_IMEI = StringDecoder.decode(new byte[]{}, 57);
		public static String KEY_OAID = StringDecoder2.decode(new byte[]{}, 62);
		public static String KEY_ANDROID_ID = StringDecoder.decode(new byte[]{}, 115);
		public static String KEY_RECOMMEND_ID = StringDecoder2.decode(new byte[]{}, 83);
		public static String KEY_SERIAL = StringDecoder2.decode(new byte[]{}, 239);
		public static String KEY_UID = StringDecoder.decode(new byte[]{}, 74);
		public static String KEY_MODEL = StringDecoder.decode(new byte[]{}, 96);
		public static String KEY_BRAND = StringDecoder2.decode(new byte[]{}, 162);
		public static String KEY_SDK_TYPE = StringDecoder.decode(new byte[]{}, 213);
		public static String KEY_REGION = StringDecoder.decode(new byte[]{}, 38);
		public static String KEY_COUNTRY = StringDecoder.decode(new byte[]{}, 123);
		public static String KEY_LANGUAGE = StringDecoder2.decode(new byte[]{}, 29);
		public static String KEY_APP_ID = StringDecoder.decode(new byte[]{}, 194);
		public static String KEY_PACKAGE_NAME = StringDecoder2.decode(new byte[]{}, 84);
		public static String KEY_SDK_VERSION = StringDecoder2.decode(new byte[]{}, 85);
		public static String KEY_CHANNEL = StringDecoder2.decode(new byte[]{}, 122);
		public static String KEY_EVENT_TIME = StringDecoder2.decode(new byte[]{}, 28);
		public static String KEY_NETWORK_TYPE = StringDecoder2.decode(new byte[]{}, 143);
		public static String KEY_CONNECTION = StringDecoder2.decode(new byte[]{}, 48);
		public static String KEY_SIM_STATE = StringDecoder.decode(new byte[]{}, 34);
		public static String KEY_PLUGIN_ID = StringDecoder.decode(new byte[]{}, 25);
		public static String KEY_SOURCE = StringDecoder.decode(new byte[]{}, 110);
		public static String KEY_ACCOUNT_ID = StringDecoder.decode(new byte[]{}, 66);
		public static String KEY_ACCOUNT_TYPE = StringDecoder.decode(new byte[]{}, 81);
		public static String KEY_BUILD = StringDecoder.decode(new byte[]{}, 159);
		public static String KEY_MODE = StringDecoder2.decode(new byte[]{}, 230);
		public static String KEY_IDENTIFIER = StringDecoder2.decode(new byte[]{}, 160);
		public static String KEY_DEBUG = StringDecoder.decode(new byte[]{}, 203);
		public static String KEY_PRIVACY = StringDecoder2.decode(new byte[]{}, 151);
		public static String KEY_DEVICE_ID = StringDecoder.decode(new byte[]{}, 165);
		public static String KEY_IS_AD = StringDecoder.decode(new byte[]{}, 238);
		public static String KEY_IS_LOCAL = StringDecoder2.decode(new byte[]{}, 203);
		public static String KEY_EXTRA = StringDecoder.decode(new byte[]{}, 8);
		public static String KEY_FLAVOR = StringDecoder2.decode(new byte[]{}, 244);

	}


	/**
	 * Passes an empty plugin id, so putPluginId falls back to the configuration's plugin id.
	 */
	public static JSONObject buildEvent(String eventName, Configuration configuration,
			OneTrack.IEventHook hook, PrivacyStatus privacy, boolean isLocal, boolean isAd)
			throws JSONException {
		return buildEventWithPlugin(eventName, configuration, hook, "", privacy, isLocal, isAd);
	}

	/**
	 * When isLocal is true, the identity block is skipped (IMEI, OAID or recommend id, UID, plugin
	 * id, account and build) while device, locale and app fields are always written.
	 */
	public static JSONObject buildEventWithPlugin(String eventName, Configuration configuration,
			OneTrack.IEventHook hook, String pluginId, PrivacyStatus privacy, boolean isLocal, boolean isAd)
			throws JSONException {
		JSONObject jsonExtra = new JSONObject();
		Context context = ContextProvider.getContext();
		jsonExtra.put(EventKeys.KEY_EVENT_NAME, eventName);
		if (!isLocal) {
			// International: only a recommend id for recommend events; otherwise IMEI and OAID
			if (SupportChecker.isSupported() ?
					SupportChecker.isInternational() : configuration.isInternational()) {
				// In the international branch, a recommend id is added only when a hook exists,
				// flags this event name as a recommend event and the device returns a non-empty
				// id; with a null hook nothing is added.
				if (hook != null) {
					boolean isRecommendEvent = hook.isRecommendEvent(eventName);
					if (isRecommendEvent) {
						String recommendId = DeviceUtil.getRecommendId(context);
						if (!TextUtils.isEmpty(recommendId)) {
							jsonExtra.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
						}
					}
				}
			} else {
				// Non-international events carry IMEI and OAID instead of the recommend id.
				jsonExtra.put(EventKeys.KEY_IMEI, DeviceUtil.getImei(context));
				jsonExtra.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
			}
			jsonExtra.put(EventKeys.KEY_UID, UserIdManager.getInstance().getUid());
			// The account fields from putExtraInfo appear only when both values are non-empty.
			putPluginId(jsonExtra, configuration, pluginId);
			putExtraInfo(jsonExtra, context);
			jsonExtra.put(EventKeys.KEY_BUILD, SupportChecker.getBuild());
		}
		jsonExtra.put(EventKeys.KEY_MODEL, DeviceUtil.getModel());
		jsonExtra.put(EventKeys.KEY_BRAND, DeviceUtil.getBrand());
		jsonExtra.put(EventKeys.KEY_SDK_TYPE, StringDecoder.decode(new byte[]{}, 202));
		jsonExtra.put(EventKeys.KEY_REGION, SupportChecker.getRegion());
		jsonExtra.put(EventKeys.KEY_COUNTRY, SupportChecker.getCountry());
		jsonExtra.put(EventKeys.KEY_LANGUAGE, SupportChecker.getLanguage());
		jsonExtra.put(EventKeys.KEY_PACKAGE_NAME, ContextProvider.getPackageName());
		// The event time is the clock at build time, unlike buildApiEvent, which uses the time
		// stored in the ApiEvent.
		jsonExtra.put(EventKeys.KEY_EVENT_TIME, System.currentTimeMillis());
		jsonExtra.put(EventKeys.KEY_NETWORK_TYPE, SupportChecker.getNetworkType());
		jsonExtra.put(EventKeys.KEY_CONNECTION, NetworkUtils.getNetType(context).toString());
		jsonExtra.put(EventKeys.KEY_SIM_STATE, SupportChecker.getSimState());
		jsonExtra.put(EventKeys.KEY_SOURCE, StringDecoder2.decode(new byte[]{}, 77));
		// The isAd flag selects which configured app id is sent, and KEY_IS_AD records the flag
		// itself.
		if (isAd) {
			jsonExtra.put(EventKeys.KEY_APP_ID, configuration.getAdEventAppId());
		} else {
			jsonExtra.put(EventKeys.KEY_APP_ID, configuration.getAppId());
		}
		jsonExtra.put(EventKeys.KEY_IS_AD, isAd);
		jsonExtra.put(EventKeys.KEY_SDK_VERSION, ContextProvider.getSdkVersion());
		String channelId = configuration.getChannel();
		// An empty or null configured channel is replaced by a fixed default string, so the
		// channel key is always present.
		if (TextUtils.isEmpty(channelId)) {
			channelId = StringDecoder2.decode(new byte[]{}, 33);
		}
		jsonExtra.put(EventKeys.KEY_CHANNEL, channelId);
		OneTrack.Mode mode = configuration.getMode();
		// A configuration without a mode is reported as OneTrack.Mode.APP.
		if (mode == null) {
			mode = OneTrack.Mode.APP;
		}
		jsonExtra.put(EventKeys.KEY_MODE, mode.getType());
		jsonExtra.put(EventKeys.KEY_IDENTIFIER, ScreenChangeListener.toIdentifier(TimeRecorder.getIdentifierSource()));
		// The debug key is added only when debugging is on; otherwise it is absent rather than
		// false.
		if (Logger2.debugEnabled) {
			jsonExtra.put(EventKeys.KEY_DEBUG, true);
		}
		jsonExtra.put(EventKeys.KEY_PRIVACY, privacy.getStatus());
		jsonExtra.put(EventKeys.KEY_DEVICE_ID, DeviceUtil.getDeviceId());
		// isLocal is always written, so a reader can tell whether the identity fields were left
		// out on purpose.
		jsonExtra.put(EventKeys.KEY_IS_LOCAL, isLocal);
		return jsonExtra;
	}

	/**
	 * Same layout as buildEventWithPlugin, but the name, time, app id, channel and account come
	 * from the ApiEvent; the plugin id always comes from configuration, and a flavor key is added.
	 */
	public static JSONObject buildApiEvent(ApiEvent apiEvent, Configuration configuration,
			OneTrack.IEventHook hook, PrivacyStatus privacy, boolean isLocal, boolean isAd)
			throws JSONException {
		JSONObject jsonExtra = new JSONObject();
		Context context = ContextProvider.getContext();
		jsonExtra.put(EventKeys.KEY_EVENT_NAME, apiEvent.getEventName());
		if (!isLocal) {
			// International: only a recommend id for recommend events; otherwise IMEI and OAID
			if (SupportChecker.isSupported() ? SupportChecker.isInternational()
					: configuration.isInternational()) {
				if (hook != null) {
					boolean isRecommendEvent = hook.isRecommendEvent(apiEvent.getEventName());
					if (isRecommendEvent) {
						String recommendId = DeviceUtil.getRecommendId(context);
						if (!TextUtils.isEmpty(recommendId)) {
							jsonExtra.put(EventKeys.KEY_RECOMMEND_ID, recommendId);
						}
					}
				}
			} else {
				jsonExtra.put(EventKeys.KEY_IMEI, DeviceUtil.getImei(context));
				jsonExtra.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
			}
			jsonExtra.put(EventKeys.KEY_UID, UserIdManager.getInstance().getUid());
			// No plugin-id override exists here; the configuration value is always used.
			jsonExtra.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
			// Both account fields must be non-empty; if either is missing, neither key is written.
			if (!TextUtils.isEmpty(apiEvent.getAccountId()) && !TextUtils.isEmpty(apiEvent.getAccountType())) {
				jsonExtra.put(EventKeys.KEY_ACCOUNT_ID, apiEvent.getAccountId());
				jsonExtra.put(EventKeys.KEY_ACCOUNT_TYPE, apiEvent.getAccountType());
			}
			jsonExtra.put(EventKeys.KEY_BUILD, SupportChecker.getBuild());
		}
		jsonExtra.put(EventKeys.KEY_IS_AD, isAd);
		jsonExtra.put(EventKeys.KEY_MODEL, DeviceUtil.getModel());
		jsonExtra.put(EventKeys.KEY_BRAND, DeviceUtil.getBrand());
		jsonExtra.put(EventKeys.KEY_SDK_TYPE, StringDecoder2.decode(new byte[]{}, 26));
		jsonExtra.put(EventKeys.KEY_REGION, SupportChecker.getRegion());
		jsonExtra.put(EventKeys.KEY_COUNTRY, SupportChecker.getCountry());
		jsonExtra.put(EventKeys.KEY_LANGUAGE, SupportChecker.getLanguage());
		jsonExtra.put(EventKeys.KEY_PACKAGE_NAME, ContextProvider.getPackageName());
		// Uses the ApiEvent's own time rather than the current clock.
		jsonExtra.put(EventKeys.KEY_EVENT_TIME, apiEvent.getTime());
		jsonExtra.put(EventKeys.KEY_NETWORK_TYPE, SupportChecker.getNetworkType());
		jsonExtra.put(EventKeys.KEY_CONNECTION, NetworkUtils.getNetType(context).toString());
		jsonExtra.put(EventKeys.KEY_SIM_STATE, SupportChecker.getSimState());
		jsonExtra.put(EventKeys.KEY_SOURCE, StringDecoder.decode(new byte[]{}, 180));
		// The app id is taken from the ApiEvent whatever the isAd flag, which is only recorded
		// under KEY_IS_AD.
		jsonExtra.put(EventKeys.KEY_APP_ID, apiEvent.getAppId());
		jsonExtra.put(EventKeys.KEY_SDK_VERSION, ContextProvider.getSdkVersion());
		String channelId = apiEvent.getChannel();
		// Missing ApiEvent channel falls back to a fixed default string.
		if (TextUtils.isEmpty(channelId)) {
			channelId = StringDecoder.decode(new byte[]{}, 136);
		}
		jsonExtra.put(EventKeys.KEY_CHANNEL, channelId);
		OneTrack.Mode mode = configuration.getMode();
		if (mode == null) {
			mode = OneTrack.Mode.APP;
		}
		jsonExtra.put(EventKeys.KEY_MODE, mode.getType());
		jsonExtra.put(EventKeys.KEY_IDENTIFIER, ScreenChangeListener.toIdentifier(TimeRecorder.getIdentifierSource()));
		if (Logger2.debugEnabled) {
			jsonExtra.put(EventKeys.KEY_DEBUG, true);
		}
		jsonExtra.put(EventKeys.KEY_PRIVACY, privacy.getStatus());
		jsonExtra.put(EventKeys.KEY_DEVICE_ID, DeviceUtil.getDeviceId());
		jsonExtra.put(EventKeys.KEY_IS_LOCAL, isLocal);
		// Only API-built events carry the flavor key.
		jsonExtra.put(EventKeys.KEY_FLAVOR, StringDecoder2.decode(new byte[]{}, 108));
		return jsonExtra;
	}

	/**
	 * Reads account id and type from TimeRecorder and writes both only when both are non-empty;
	 * otherwise the payload has no account keys.
	 */
	private static void putExtraInfo(JSONObject jsonExtra, Context context) throws JSONException {
		String accountId = TimeRecorder.getAccountId();
		String accountType = TimeRecorder.getAccountType();
		if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(accountType)) {
			jsonExtra.put(EventKeys.KEY_ACCOUNT_ID, accountId);
			jsonExtra.put(EventKeys.KEY_ACCOUNT_TYPE, accountType);
		}
	}

	/**
	 * A non-empty pluginId wins; null or "" falls back to the configuration, so buildEvent's ""
	 * always yields configuration.getPluginId().
	 */
	private static void putPluginId(JSONObject jsonExtra, Configuration mConfiguration,
			String pluginId)
			throws JSONException {
		if (!TextUtils.isEmpty(pluginId)) {
			jsonExtra.put(EventKeys.KEY_PLUGIN_ID, pluginId);
		} else {
			jsonExtra.put(EventKeys.KEY_PLUGIN_ID, mConfiguration.getPluginId());
		}
	}
}
