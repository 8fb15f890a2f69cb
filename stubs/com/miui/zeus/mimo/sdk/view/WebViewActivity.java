// Stand-in for the ad SDK's in-app browser (the ad SDK, not served): an empty WebView page. The
// extras' keys are the callers' hidden strings, so no page address reaches it.
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new WebView(this));
    }
}
