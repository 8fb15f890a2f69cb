package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

/** What the game-center service may ask of the game while connected. */
public class ServiceClient {
    public interface Client {
        long getServiceVersionCode();

        Activity getForeGroundActivity();

        void finishAllActivities();

        void action(Context context, String goTo, String action);
    }
}
