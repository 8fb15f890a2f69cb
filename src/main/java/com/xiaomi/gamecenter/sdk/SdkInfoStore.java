/*
 * Provides name strings, a map of app and device fields, and string storage in private
 * SharedPreferences under keys the caller chooses. Most methods first consult PatchProxy and
 * return its result when it reports support. The appId and context fixed at construction feed the
 * map and every preferences access.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.StringDecoder2;

import java.util.HashMap;

/**
 * 使用SharedPreferences实现的键值对存储
 */
public class SdkInfoStore implements com.xiaomi.gamecenter.sdk.robust.c {
	public static ChangeQuickRedirect changeQuickRedirect;
	public final String appId;
	public final Context context;

	public SdkInfoStore(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	@Override
	public String a() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 220, new Class[0],
				String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// The branch depends only on DebugUtils.isDebug, so the result is fixed for a given build.
		if (DebugUtils.isDebug())// 调试环境返回另一个名称
		{
			return StringDecoder.decode(new byte[]{}, 15);
		} else {
			return StringDecoder.decode(new byte[]{}, 98);
		}
	}

	@Override
	public String b() {
		// Not routed through PatchProxy. This value is also the first entry that c puts in its
		// map.
		return StringDecoder2.decode(new byte[]{}, 128);
	}

	@Override
	public String d() {
		// Always returns null.
		return null;
	}

	@Override
	public HashMap<String, String> c() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 221, new Class[0],
				HashMap.class);
		if (result.isSupported) {
			return (HashMap) result.result;
		}
		// A new map is built on each call. It holds b's value, appId, package name, channel id,
		// device info, install uuid, SDK version and the platform API level.
		HashMap<String, String> kvMap = new HashMap<>(8);

		kvMap.put(StringDecoder2.decode(new byte[]{}, 27), b());
		kvMap.put(StringDecoder2.decode(new byte[]{}, 41), appId);
		kvMap.put(StringDecoder.decode(new byte[]{}, 84), context.getPackageName());
		kvMap.put(StringDecoder.decode(new byte[]{}, 219), AppInfo.getChannelId(context));
		kvMap.put(StringDecoder2.decode(new byte[]{}, 114), AppInfo.deviceInfo);
		kvMap.put(StringDecoder.decode(new byte[]{}, 246), AppInfo.installUuid);
		kvMap.put(StringDecoder.decode(new byte[]{}, 89), AppInfo.sdkVersion);
		// Concatenating with the empty string turns an API level such as 30 into "30".
		kvMap.put(StringDecoder2.decode(new byte[]{}, 188), "" + Build.VERSION.SDK_INT);
		return kvMap;
	}

	@Override
	public void a(String key, String value) {
		if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 222,
				new Class[]{String.class, String.class}, void.class).isSupported) {
			return;
		}
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a write failure is not reported to the caller.
		SharedPreferences.Editor prefEditor = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 122), Context.MODE_PRIVATE).edit();
		prefEditor.putString(key, value);
		prefEditor.apply();
	}

	@Override
	public String b(String key) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 224,
				new Class[]{String.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// Returns null when the key has never been stored or has been removed.
		return context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 88), Context.MODE_PRIVATE).getString(key, null);
	}

	@Override
	public void a(String key) {
		if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 223, new Class[]{String.class},
				void.class).isSupported) {
			return;
		}
		SharedPreferences.Editor prefEditor = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 155), Context.MODE_PRIVATE).edit();
		// Removing a key that is absent changes nothing. As with writes, apply persists the change
		// in the background.
		prefEditor.remove(key);
		prefEditor.apply();
	}
}
