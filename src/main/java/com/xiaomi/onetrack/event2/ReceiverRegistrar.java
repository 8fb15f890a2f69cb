/*
 * Registers one shared ActionReceiver for two broadcast actions. init creates the singleton on its
 * first call; the constructor hands a ReceiverRegisterTask to a thread pool, so that work runs
 * after init returns. register adds the filter directly on the caller's thread.
 */
package com.xiaomi.onetrack.event2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import app.util.TaskExecutor;

import strguard.runtime.core.text.decode.StringDecoder;
import strguard.runtime.core.text.decode.StringDecoder2;

public class ReceiverRegistrar {
	private static final String TAG = StringDecoder2.decode(new byte[]{}, 77);
	/**
	 * One receiver instance is reused for every registration made through this class.
	 */
	private static BroadcastReceiver actionReceiver = new ActionReceiver();
	private static ReceiverRegistrar instance;

	/**
	 * Uses the application context rather than the caller's context.
	 */
	private ReceiverRegistrar(Context context) {
		Context applicationContext = context.getApplicationContext();
		TaskExecutor.threadPool.execute(new ReceiverRegisterTask(this, applicationContext));
	}

	/**
	 * Only the first call creates the instance; later calls, even with another context, do
	 * nothing.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new ReceiverRegistrar(context);
		}
	}

	public static void register(Context context) {
		registerActions(context);
	}

	/**
	 * Only intents whose action matches one of the two added strings reach ActionReceiver.
	 */
	private static void registerActions(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(StringDecoder.decode(new byte[]{}, 85));
		intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 86));
		context.registerReceiver(actionReceiver, intentFilter);
	}
}
