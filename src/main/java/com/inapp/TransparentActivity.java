/*
 * Opens the URL from the launching intent's extra in whichever app handles ACTION_VIEW for it,
 * then closes itself.
 */
package com.inapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.device.util.LogUtil;

/**
 * 透明页：用系统浏览器打开游戏给的网址后立即关闭。
 */
public class TransparentActivity extends Activity {
    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            try {
                // Any exception from the launch is only logged, for example when no installed app
                // handles the URL's scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                LogUtil.logDebugException("TransparentActivity", url, e);
            }
        }
        // Runs on every path, including an empty URL or a failed launch, so this activity never
        // stays on screen.
        finish();
    }
}
