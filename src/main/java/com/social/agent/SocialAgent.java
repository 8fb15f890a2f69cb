/*
 * Contract for one social platform's login, profile, sharing, invitation and customer-chat
 * features, plus hooks that receive each Activity lifecycle event. initialize takes a Runnable for
 * when setup finishes. The asynchronous calls report back through a ConfigListener. getLoginParams
 * and getUserInfoParams expose the data an implementation holds after login or a profile update.
 */
package com.social.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.monitor.api.ConfigListener;
import app.monitor.api.SdkParams;

import java.util.HashMap;

/**
 * A social platform (types 1-4) that SocialAgentManager loads by class name from its config.
 * Each implementation wraps that platform's own SDK; none ships with this build.
 */
public interface SocialAgent {
    int getType();

    void initialize(Context context, Runnable onInitialized);

    boolean isSupported();

    boolean isInited();

    boolean isLogined();

    /**
     * Returns a boxed Boolean, so an implementation may give null as well as true or false, and
     * unboxing it directly can throw.
     */
    Boolean isInviteEnabled();

    void login(ConfigListener listener);

    void login(int publicReserve, ConfigListener listener);

    void logout();

    SdkParams getLoginParams();

    SdkParams getUserInfoParams();

    void updateUserInfo(ConfigListener listener);

    void updateUserInfo(ConfigListener listener, int publicReserve);

    void setUserInfo(HashMap<String, String> params);

    void share(HashMap<String, String> params, ConfigListener listener);

    void invite(HashMap<String, String> params, ConfigListener listener);

    void ask(int publicReserve, String[] packageName, String className, String fileUri, ConfigListener listener);

    void launchMiniProgram(String userName, String path);

    void openApplication();

    void openWxCustomer(String corpId, String kfUrl, ConfigListener listener);

    /**
     * From here down, each hook mirrors the Activity callback of the same name and receives the
     * Activity it concerns.
     */
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);
}
