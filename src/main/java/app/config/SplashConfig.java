/*
 * Holds one process-wide set of splash-screen settings and builds the splash view from them.
 * loadConfig runs once per instance. It reads a config text chosen by a stored setting, decodes
 * two of its three possible sources with StringCodec, and parses the result as XML. It copies
 * every top-level element's name and text into extras, then fills the typed fields through their
 * setters, each with a fallback. buildSplashView, applyFullscreen and the getters then read those
 * fields, mostly through getInstance(), so loadConfig must run on the shared instance first for
 * the XML values to take effect. The info icon on the splash view connects resolveLabel to
 * showInfoDialog.
 */
package app.config;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.device.DeviceInfo;
import com.rentefen.pchxao;
import com.ss.jjzx.mi.R;

import app.stats.report.SdkManager;
import app.settings.base.SettingsProxy;
import app.info.fetch.UpdateManager;
import widget.AutoSizeTextView;
import app.device.util.AssetConfigLoader;
import app.device.util.LogUtil;
import app.device.util.StringCodec;
import app.device.util.SystemProps;
import app.ui.FlagStore;
import app.debug.tools.DebugMenu;
import app.lib.common.text.codec.StringDecoder;
import app.lib.common.text.codec.StringDecoder2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SplashConfig {
    /**
     * Shared instance, created on first use by getInstance; the field is public, so any code can
     * also assign it directly.
     */
    public static SplashConfig instance;
    public String assetName;
    public String appKey;
    public String headerText;
    public int bottomMargin;
    public int textColor;
    public int statusFlag;
    public int layoutMode;
    public String subText;
    public int logLevel;
    public String footerText;
    /**
     * The boolean initial values below are the fallbacks loadConfig passes to parseBoolOr, so a
     * missing or empty XML element leaves each of them as declared here.
     */
    public boolean cacheEnabled = false;
    public boolean autoClose = true;
    public boolean skipEnabled = true;
    public boolean fullScreen = true;
    public boolean interactive = false;
    public boolean hideStatusBar = false;
    /**
     * Stays null until loadConfig reaches its token step; after that step it holds either split
     * values or an empty array.
     */
    public String[] tokens;
    public boolean autoPlay = true;
    public boolean landscapeOnly = false;
    public boolean animated = true;
    public boolean immersive = false;
    public boolean clickable = true;
    /**
     * Filled by loadConfig with 3000 as the fallback, not this field's current value, so a config
     * without the element still sets it to 3000.
     */
    public int timeout;
    /**
     * Load guard: loadConfig sets it before parsing, so a load that throws is not retried on the
     * same instance.
     */
    public boolean configLoaded = false;
    public boolean notchEnabled = false;
    /**
     * Raw map from element name to element text, filled by loadConfig; if the XML repeats an
     * element name, put keeps the last one.
     */
    public ArrayMap<String, String> extras = new ArrayMap<String, String>();
    public String assetFolder;
    public boolean infoVisible = false;
    public boolean debugLog = false;
    public String subTitle = "";
    public String brandText = "";
    /**
     * Falls back to 0 when the XML element is missing or empty.
     */
    public int splashDuration;
    public boolean splashShown = false;
    public boolean previewMode = false;
    public String statusHint = "";

    /**
     * Creates the instance on the first call and returns that same object on every later call, as
     * long as nothing reassigns the field; there is no locking around the check.
     */
    public static SplashConfig getInstance() {
        if (instance == null) {
            instance = new SplashConfig();
        }
        return instance;
    }
    public String getAssetFolder() {
        return assetFolder;
    }

    public String getAssetName(){
        return assetName;
    }

    public String getAppKey(){
        return appKey;
    }


    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Returns the stored text for key, or an empty string when the key is absent. Unlike
     * getExtraOrDefault, it has no SDK check and no caller-chosen fallback, so the pass-through
     * getters at the end of the class all yield "" for missing elements.
     */
    public String getExtra(final String key) {
        if (extras != null && extras.containsKey(key)) {
            return extras.get(key);
        }
        return "";
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public String getFooterText() {return footerText;}

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }
    public int getLayoutMode() {
        return layoutMode;
    }
    public void setTokens(String[] tokens) {
        this.tokens = tokens;
    }
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    public boolean isAutoPlay() {return autoPlay;}
    public void setSkipEnabled(boolean skipEnabled) {this.skipEnabled = skipEnabled;}

    public void setTitleText(String titleText) {
    }

    public boolean isPreviewMode() {
        return previewMode;
    }
    public boolean isAutoClose() {return autoClose;}
    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    public void setAssetName(String assetName){
        this.assetName = assetName;
    }

    public void setNotchEnabled(boolean notchEnabled) {
        this.notchEnabled = notchEnabled;
    }
    /**
     * Picks the text for the info dialog. When mode is not 2, or mode equals the current
     * resolveUpdateMode value, it asks pchxao.requestConfig for notes and uses getDefaultNotes
     * when that answer is empty. Notes are returned even if empty for modes other than 2. Mode 2
     * with empty notes, or with a different current mode, returns R.string.i4t. Example: mode 2
     * while the current update mode is 1 skips the lookup and returns the resource string.
     */
    public String resolveLabel(final Context context, final int mode) {
        String upDes;
        String logStr = StringDecoder.decode(new byte[]{}, 154) + mode;

        LogUtil.d(StringDecoder.decode(new byte[]{}, 116), logStr);

        // Read at call time, so when this runs from the icon click it can differ from the mode
        // that chose the icon in buildSplashView.
        int updateType = SplashConfig.getInstance().resolveUpdateMode();

        if (mode != 2 || updateType == mode) {
            upDes = pchxao.requestConfig(StringDecoder2.decode(new byte[]{}, 22));

            // An empty or null answer from the lookup falls back to the release notes held by
            // UpdateManager.
            if (TextUtils.isEmpty(upDes)) {
                upDes = SplashConfig.getInstance().getDefaultNotes();
            }

            String notesLog = StringDecoder2.decode(new byte[]{}, 194) + upDes;
            LogUtil.d(StringDecoder2.decode(new byte[]{}, 56), notesLog);

            // Always true for modes other than 2; for mode 2 it rejects empty notes so the
            // resource string below is used instead.
            if (mode != 2 || !TextUtils.isEmpty(upDes)) {
                return upDes;
            }
        }
        upDes = context.getResources().getString(R.string.i4t);
        return upDes;
    }
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
    public String getHeaderText() {return headerText;}

    public int getSplashDuration() {
        return splashDuration;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public void setReservedCode(int reservedCode) {
    }

    /**
     * Builds the splash root view in one of three ways. If the autoPlay parameter is set, it
     * returns a bare black full-screen ImageView with no image. Otherwise, when isInteractive() is
     * false, it inflates a layout found by name, or the built-in R.layout.nvc, which gets the
     * image, the info block and the device id text. With autoPlay false and interactive true, the
     * result is null. Any non-null result gets the corner-tap touch listener.
     */
    public View buildSplashView(final Context context, boolean autoPlay,boolean showInfoButton) {
        LogUtil.i(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 136));
        View view = null;
        // This is the parameter, not the autoPlay field; the two-argument overload passes its own
        // flag through here.
        if (autoPlay) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imgView = new ImageView(context);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgView.setLayoutParams(params);
            imgView.setBackgroundColor(Color.BLACK);
            view = imgView;
        } else if (!SplashConfig.getInstance().isInteractive()) {
            // Any scale type text that matches none of the three decoded names keeps the FIT_XY
            // default.
            String type = SystemProps.getScaleType(context, StringDecoder2.decode(new byte[]{}, 148));
            ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
            if (type.equals(StringDecoder.decode(new byte[]{}, 187))) {
                scaleType = ImageView.ScaleType.FIT_CENTER;
            } else if (type.equals(StringDecoder.decode(new byte[]{}, 155))) {
                scaleType = ImageView.ScaleType.FIT_XY;

            } else if (type.equals(StringDecoder.decode(new byte[]{}, 84))) {
                scaleType = ImageView.ScaleType.CENTER_CROP;

            }
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            // Looks up a layout resource by name at run time. getIdentifier returns 0 when no such
            // resource exists, which selects R.layout.nvc. A layout found by name is used as
            // inflated, with none of the image, text or id setup in the else branch.
            int layoutId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 131), packageName);
            if (layoutId > 0) {
                view = View.inflate(context, layoutId, null);
            } else {
                view = View.inflate(context, R.layout.nvc, null);
                ImageView imgView = (ImageView) view.findViewById(R.id.n58);
                imgView.setScaleType(scaleType);
                // FIT_XY stretches the image to the view's bounds, so the image view is also made
                // to fill its FrameLayout in both directions.
                if (scaleType == ImageView.ScaleType.FIT_XY) {
                    imgView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                // A configured asset name takes priority over the built-in drawables. If opening
                // the asset or closing the stream throws, the exception is printed and the image
                // view keeps no bitmap.
                if(!TextUtils.isEmpty(SplashConfig.getInstance().getAssetName())){
                    try {
                        InputStream is = context.getAssets().open(SplashConfig.getInstance().getAssetName());
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        imgView.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    // With no asset name, the screen shape chooses between two built-in drawables.
                    int appScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
                    int appScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
                    String logStr = StringDecoder2.decode(new byte[]{}, 222) + appScreenWidth + StringDecoder.decode(new byte[]{}, 31) + appScreenHeight;

                    LogUtil.i(StringDecoder.decode(new byte[]{}, 155), logStr);
                    double ratio;
                    // Passes the shorter side first, so the same ratio results whether the device
                    // is held in portrait or landscape.
                    if (appScreenWidth < appScreenHeight) {
                        ratio = SystemProps.computeRatio(appScreenWidth, appScreenHeight, 1);
                    } else {
                        ratio = SystemProps.computeRatio(appScreenHeight, appScreenWidth, 1);
                    }
                    String ratioStr = StringDecoder.decode(new byte[]{}, 180) + ratio;
                    LogUtil.i(StringDecoder2.decode(new byte[]{}, 136), ratioStr);
                    // Ratios below 0.8 choose R.drawable.xz6 and all others choose R.drawable.iew;
                    // applyImmersive uses the same 0.8 split for its cutout setting.
                    int resId = ratio < 0.8 ?  R.drawable.xz6:  R.drawable.iew;

                    if (resId > 0) {
                        imgView.setImageResource(resId);
                    }
                }

                final LinearLayout llContent = (LinearLayout) view.findViewById(R.id.v8n);
                // Side margin of 6 dp and default bottom margin of 30 dp, converted to pixels for
                // setMargins.
                int marginF = FlagStore.dpToPx(context, 6.0f);
                int marginB = FlagStore.dpToPx(context, 30.0f);
                // Size in sp for the auto-size labels: 12 in portrait, 14 in landscape.
                int font = 12;
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    font = 14;
                }
                // The whole info block is built only when infoVisible comes from the config;
                // otherwise llContent keeps whatever children the layout defines.
                if (SplashConfig.getInstance().isInfoVisible()) {
                    // loadConfig stores -1 when no bottom margin is configured, and -1 selects the
                    // 30 dp default. Any other value is applied as raw pixels, with no dp
                    // conversion.
                    if (SplashConfig.getInstance().getBottomMargin() != -1) {
                        // The cast needs llContent's parent to supply FrameLayout.LayoutParams;
                        // any other parent type throws ClassCastException here.
                        FrameLayout.LayoutParams llparams = (FrameLayout.LayoutParams) llContent.getLayoutParams();
                        llparams.setMargins(marginF, 0, marginF, SplashConfig.getInstance().getBottomMargin());
                        llContent.setLayoutParams(llparams);
                    } else {
                        FrameLayout.LayoutParams llparams = (FrameLayout.LayoutParams) llContent.getLayoutParams();
                        llparams.setMargins(marginF, 0, marginF, marginB);
                        llContent.setLayoutParams(llparams);
                    }

                    // Bold 16 sp one-line label showing R.string.sst; unlike the auto-size labels
                    // it gets no delayed visibility post.
                    final TextView tvSpace = new TextView(context);
                    tvSpace.setMaxLines(1);
                    tvSpace.setGravity(Gravity.CENTER);
                    tvSpace.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvSpace.setTextColor(context.getResources().getColor(android.R.color.black));
                    tvSpace.setText(context.getResources().getString(R.string.sst));
                    tvSpace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    // Title label, hidden at first and made visible by a post 100 ms later. That
                    // runnable sets VISIBLE unconditionally, and it runs after the visibility this
                    // method assigns further down.
                    final AutoSizeTextView tvTitle = new AutoSizeTextView(context);
                    tvTitle.setMaxLines(1);
                    tvTitle.setGravity(Gravity.CENTER);
                    tvTitle.setTextColor(context.getResources().getColor(android.R.color.black));
                    // Maximum size, minimum size and gap are given as pixels converted from dp,
                    // while setTextSize uses sp units.
                    tvTitle.setMaxTextSize(FlagStore.dpToPx(context, 14.0f));
                    tvTitle.setMinTextSize(FlagStore.dpToPx(context, 8.0f));
                    tvTitle.setGap(FlagStore.dpToPx(context, 6.0f));
                    tvTitle.setVisibility(View.GONE);
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, font);
                    tvTitle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvTitle.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    // Second title row, set up the same way as tvTitle, including the delayed post
                    // that makes it visible.
                    final AutoSizeTextView tvTitleSlide = new AutoSizeTextView(context);
                    tvTitleSlide.setMaxLines(1);
                    tvTitleSlide.setGravity(Gravity.CENTER);
                    tvTitleSlide.setTextColor(context.getResources().getColor(android.R.color.black));
                    tvTitleSlide.setMaxTextSize(FlagStore.dpToPx(context, 14.0f));
                    tvTitleSlide.setMinTextSize(FlagStore.dpToPx(context, 8.0f));
                    tvTitleSlide.setGap(FlagStore.dpToPx(context, 6.0f));
                    tvTitleSlide.setVisibility(View.GONE);
                    tvTitleSlide.setTextSize(TypedValue.COMPLEX_UNIT_SP, font);
                    tvTitleSlide.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvTitleSlide.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    // The three side labels keep their default visibility until the post; each is
                    // hidden further down only when all its text parts are empty.
                    final AutoSizeTextView tvSideInfo = new AutoSizeTextView(context);
                    tvSideInfo.setMaxLines(1);
                    tvSideInfo.setGravity(Gravity.CENTER);
                    tvSideInfo.setTextColor(context.getResources().getColor(android.R.color.black));
                    tvSideInfo.setMaxTextSize(FlagStore.dpToPx(context, 14.0f));
                    tvSideInfo.setMinTextSize(FlagStore.dpToPx(context, 8.0f));
                    tvSideInfo.setGap(FlagStore.dpToPx(context, 6.0f));
                    tvSideInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, font);
                    tvSideInfo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvSideInfo.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    final AutoSizeTextView tvSideBottomInfo = new AutoSizeTextView(context);
                    tvSideBottomInfo.setMaxLines(1);
                    tvSideBottomInfo.setGravity(Gravity.CENTER);
                    tvSideBottomInfo.setTextColor(context.getResources().getColor(android.R.color.black));
                    tvSideBottomInfo.setMaxTextSize(FlagStore.dpToPx(context, 14.0f));
                    tvSideBottomInfo.setMinTextSize(FlagStore.dpToPx(context, 8.0f));
                    tvSideBottomInfo.setGap(FlagStore.dpToPx(context, 6.0f));
                    tvSideBottomInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, font);
                    tvSideBottomInfo.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvSideBottomInfo.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    final AutoSizeTextView tvSideBottomInfo1 = new AutoSizeTextView(context);
                    tvSideBottomInfo1.setMaxLines(1);
                    tvSideBottomInfo1.setGravity(Gravity.CENTER);
                    tvSideBottomInfo1.setTextColor(context.getResources().getColor(android.R.color.black));
                    tvSideBottomInfo1.setMaxTextSize(FlagStore.dpToPx(context, 14.0f));
                    tvSideBottomInfo1.setMinTextSize(FlagStore.dpToPx(context, 8.0f));
                    tvSideBottomInfo1.setGap(FlagStore.dpToPx(context, 6.0f));
                    tvSideBottomInfo1.setTextSize(TypedValue.COMPLEX_UNIT_SP, font);
                    tvSideBottomInfo1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvSideBottomInfo1.setVisibility(View.VISIBLE);
                        }
                    }, 100);

                    // The char count of this resource string is the target width that each padded
                    // line below is measured against.
                    String tvSideInfoText = context.getResources().getString(R.string.dy_);
                    tvTitle.setText(tvSideInfoText);
                    tvTitleSlide.setText(R.string.l4m);
                    // Each text is padded on both sides so its weighted width roughly matches the title text
                    String sideBottomInfoText = SplashConfig.getInstance().getChannelId() + StringDecoder2.decode(new byte[]{}, 143) + SplashConfig.getInstance().getSubText();
                    if (!TextUtils.isEmpty(sideBottomInfoText)) {
                        float chineseCount = 0;
                        float letterCount = 0;
                        // Weighs the text from the end: ASCII letters and digits count 0.5 and
                        // every other char counts 1, so a full-width char counts as twice a Latin
                        // one.
                        for (int i = sideBottomInfoText.length(); --i >= 0; ) {
                            int chr = sideBottomInfoText.charAt(i);
                            if (Character.isDigit(chr) || (chr >= 'A' && chr <= 'Z') || (chr >= 'a' && chr <= 'z')) {
                                letterCount += 0.5;
                            } else {
                                chineseCount += 1;
                            }
                        }
                        float totalLen = chineseCount + letterCount;
                        int needLen = tvSideInfoText.length();
                        // Pads only when the weighted length falls short of the target. Example:
                        // target 10 and weight 4 give (10 - 4) / 2 + 1 = 4 pad strings on each
                        // side. The cast truncates, so target 10 and weight 4.5 give 3.75,
                        // truncated to 3.
                        if (needLen > totalLen) {
                            int splaceStr = (int) ((needLen - totalLen) / 2.0f + 1.0f);
                            // Whenever needLen exceeds totalLen the computed count is at least 1,
                            // so this check holds inside that branch.
                            if (splaceStr > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < splaceStr; i++) {
                                    sb.append(StringDecoder2.decode(new byte[]{}, 213));
                                }
                                sideBottomInfoText = sb.toString() + sideBottomInfoText + sb.toString();
                            }
                        }
                        tvSideInfo.setText(sideBottomInfoText);
                    }

                    // Second side line joins footer and header text and is weighed and padded the
                    // same way for tvSideBottomInfo, using a different decoded pad string.
                    sideBottomInfoText = SplashConfig.getInstance().getFooterText() + StringDecoder.decode(new byte[]{}, 141) + SplashConfig.getInstance().getHeaderText();
                    if (!TextUtils.isEmpty(sideBottomInfoText)) {
                        float chineseCount = 0;
                        float letterCount = 0;
                        for (int i = sideBottomInfoText.length(); --i >= 0; ) {
                            int chr = sideBottomInfoText.charAt(i);
                            if (Character.isDigit(chr) || (chr >= 'A' && chr <= 'Z') || (chr >= 'a' && chr <= 'z')) {
                                letterCount += 0.5;
                            } else {
                                chineseCount += 1;
                            }
                        }
                        float totalLen = chineseCount + letterCount;
                        int needLen = tvSideInfoText.length();
                        if (needLen > totalLen) {
                            int splaceStr = (int) ((needLen - totalLen) / 2.0f + 1.0f);
                            if (splaceStr > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < splaceStr; i++) {
                                    sb.append(StringDecoder2.decode(new byte[]{}, 45));
                                }
                                sideBottomInfoText = sb.toString() + sideBottomInfoText + sb.toString();
                            }
                        }
                        tvSideBottomInfo.setText(sideBottomInfoText);
                    }

                    // Third side line is the app key alone, padded by the same rule; the computed
                    // pad count is also logged.
                    sideBottomInfoText = SplashConfig.getInstance().getAppKey();
                    if (!TextUtils.isEmpty(sideBottomInfoText)) {
                        int needLen = tvSideInfoText.length();
                        float chineseCount = 0;
                        float letterCount = 0;
                        for (int i = sideBottomInfoText.length(); --i >= 0; ) {
                            int chr = sideBottomInfoText.charAt(i);
                            if (Character.isDigit(chr) || (chr >= 'A' && chr <= 'Z') || (chr >= 'a' && chr <= 'z')) {
                                letterCount += 0.5;
                            } else {
                                chineseCount += 1;
                            }
                        }
                        float totalLen = chineseCount + letterCount;
                        if (needLen > totalLen) {
                            int splaceStr = (int) ((needLen - totalLen) / 2.0f + 1.0f);
                            String logStr2 =  StringDecoder.decode(new byte[]{}, 30) + splaceStr;
                            LogUtil.d(StringDecoder2.decode(new byte[]{}, 28), logStr2);
                            if (splaceStr > 0) {
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < splaceStr; i++) {
                                    sb.append(StringDecoder2.decode(new byte[]{}, 63));
                                }
                                sideBottomInfoText = sb.toString() + sideBottomInfoText + sb.toString();
                            }
                            tvSideBottomInfo1.setText(sideBottomInfoText);
                        } else {
                            tvSideBottomInfo1.setText(sideBottomInfoText);
                        }
                    }

                    // The configured color replaces the black set on every label above. loadConfig
                    // parses it from hex and uses black when it is missing.
                    tvSpace.setTextColor(SplashConfig.getInstance().getTextColor());
                    tvTitle.setTextColor(SplashConfig.getInstance().getTextColor());
                    tvTitleSlide.setTextColor(SplashConfig.getInstance().getTextColor());
                    tvSideInfo.setTextColor(SplashConfig.getInstance().getTextColor());
                    tvSideBottomInfo.setTextColor(SplashConfig.getInstance().getTextColor());
                    tvSideBottomInfo1.setTextColor(SplashConfig.getInstance().getTextColor());

                    // Title rows show only when the title resource is non-empty and clickable is
                    // set; the side lines are shown or hidden separately below.
                    int isShow = tvTitle.getText().length() > 0 && SplashConfig.getInstance().isClickable() ? View.VISIBLE : View.GONE;
                    tvSpace.setVisibility(isShow);
                    tvTitle.setVisibility(isShow);
                    tvTitleSlide.setVisibility(isShow);
                    LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Clears the layout's own children so the rows are added in this order: icon,
                    // spacer, two title rows, then up to three side lines.
                    llContent.removeAllViews();
                    // Read once here and kept final, so the click listener passes this same mode
                    // to resolveLabel.
                    final int mode = SplashConfig.getInstance().resolveUpdateMode();

                    ImageView ivIcon = new ImageView(context);

                    // Modes 1, 2 and 3 each have their own icon drawable; any other value hides
                    // the icon.
                    switch(mode){
                        case 1:
                            ivIcon.setVisibility(View.VISIBLE);
                            ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.y23));
                            break;

                        case 2:
                            ivIcon.setVisibility(View.VISIBLE);
                            ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ucn));
                            break;

                        case 3:
                            ivIcon.setVisibility(View.VISIBLE);
                            ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.t62));
                            break;

                        default:
                            ivIcon.setVisibility(View.GONE);
                            break;

                    }
                    // A false showInfoButton hides the icon even for a known mode; the
                    // two-argument overload always passes true.
                    if(!showInfoButton){
                        ivIcon.setVisibility(View.GONE);
                    }
                    // A click fetches the label for the captured mode and opens the dialog only
                    // when that text is non-empty.
                    ivIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String content = resolveLabel(context,mode);
                            if(!TextUtils.isEmpty(content))
                                SplashConfig.this.showInfoDialog(context, content);
                        }
                    });
                    // Icon box of 40 by 50 dp, centered horizontally, with a 20 dp gap below it.
                    LinearLayout.LayoutParams flpIcon = new LinearLayout.LayoutParams(FlagStore.dpToPx(context, 40.0f), FlagStore.dpToPx(context, 50.0f));
                    flpIcon.bottomMargin = FlagStore.dpToPx(context, 20.0f);
                    flpIcon.gravity = Gravity.CENTER_HORIZONTAL;
                    llContent.addView(ivIcon, flpIcon);
                    llContent.addView(tvSpace, flp);
                    llContent.addView(tvTitle, flp);
                    llContent.addView(tvTitleSlide, flp);

                    // Each side line is attached only when at least one of its parts is non-empty;
                    // otherwise it is hidden and never added to llContent.
                    if (TextUtils.isEmpty(SplashConfig.getInstance().getChannelId()) && TextUtils.isEmpty(SplashConfig.getInstance().getSubText())) {
                        tvSideInfo.setVisibility(View.GONE);
                    } else {
                        LogUtil.d(StringDecoder2.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 207));
                        llContent.addView(tvSideInfo, flp);
                    }

                    if (TextUtils.isEmpty(SplashConfig.getInstance().getFooterText()) && TextUtils.isEmpty(SplashConfig.getInstance().getHeaderText())) {
                        tvSideBottomInfo.setVisibility(View.GONE);
                    } else {
                        llContent.addView(tvSideBottomInfo, flp);
                    }

                    if (!TextUtils.isEmpty(SplashConfig.getInstance().getAppKey())) {
                        llContent.addView(tvSideBottomInfo1, flp);
                    } else {
                        tvSideBottomInfo1.setVisibility(View.GONE);
                    }
                }

                // Fills the id text view from DeviceInfo.getImeiHashCode, and hides it when that
                // value is empty or null.
                String mUid = DeviceInfo.getImeiHashCode();
                int visibility = View.VISIBLE;
                TextView mTextView = (TextView) view.findViewById(R.id.c96);
                if (!TextUtils.isEmpty(mUid)) {
                    mTextView.setText(mUid);
                } else {
                    visibility = View.GONE;
                }
                mTextView.setVisibility(visibility);
            }
        }
        if (view != null) {
            // Attached to every non-null result, including the bare ImageView and a layout found
            // by name.
            view.setOnTouchListener(new View.OnTouchListener() {
                // Tap counter kept by each listener, so every built view counts its own taps.
                public int click = 0;
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only ACTION_DOWN is counted, and the listener returns true for every event
                    // it receives.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        String logStr = StringDecoder.decode(new byte[]{}, 128) + click;
                        LogUtil.i(StringDecoder.decode(new byte[]{}, 13), logStr);
                        // Three taps in the top-left corner open the debug menu once
                        if (x < 200 && y < 200) {
                            // Taps outside the 200 by 200 pixel corner do not reset the count, so
                            // the three corner taps need not come in a row.
                            click++;
                            if (click >= 3) {
                                // Resetting to -1000 means about a thousand more corner taps
                                // before the count reaches 3 again.
                                click = -1000;
                                try {
                                    // The menu uses the SdkManager context, not the view's
                                    // context; any exception from it is printed and the listener
                                    // goes on.
                                    DebugMenu.show(SdkManager.sharedInstance().getContext());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String logStr1 = StringDecoder2.decode(new byte[]{}, 58) + DeviceInfo.getMockLocationEnabled();
                                LogUtil.i(StringDecoder.decode(new byte[]{}, 18), logStr1);
                            }
                        }
                    }
                    return true;
                }
            });
        }
        return view;
    }

    public void setSplashShown(boolean splashShown) {this.splashShown = splashShown;}
    public boolean isAnimated() {return animated;}
    public void setHideStatusBar(boolean hideStatusBar) {this.hideStatusBar = hideStatusBar;}
    public void setAssetFolder(String folder) {
        assetFolder = folder;
    }
    public String getBrandText() {
        return brandText;
    }
    public boolean isInfoVisible() {
        return infoVisible;
    }
    public String getSubText() {
        return subText;
    }

    /**
     * Empty or null text yields fallback; any other text goes to Integer.parseInt, so non-numeric
     * text throws NumberFormatException. In loadConfig that exception ends the load at that
     * setter, leaving every later field unchanged.
     */
    public final int parseIntOr(String text, int fallback) {
        return !TextUtils.isEmpty(text) ? Integer.parseInt(text) : fallback;
    }

    public int getLogLevel() {
        return logLevel;
    }

    /**
     * Works only when animated is set: it sets the window's full-screen flag, applies the cutout
     * setting when autoPlay is also set, and then hides the system bars.
     */
    public void applyFullscreen(final Activity activity) {
        if (SplashConfig.getInstance().isAnimated()) {//true 代表全屏
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if(SplashConfig.getInstance().isAutoPlay()) {
                applyImmersive(activity);
            }
            applyStatusBarFlags(activity);
        }
    }
    public void setStatusFlag(int statusFlag) {
        this.statusFlag = statusFlag;
    }
    public String getStatusHint() {return statusHint;}
    public void setAnimated(boolean animated) {this.animated = animated;}
    public boolean isDebugLog() {
        return debugLog;
    }
    public void setInteractive(boolean interactive) {this.interactive = interactive;}
    public boolean isClickable() {
        return clickable;
    }
    public void setSplashDuration(int splashDuration) {
        this.splashDuration = splashDuration;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Does nothing below API 19. From API 19 on, it lays content out behind the status and
     * navigation bars and hides both in sticky immersive mode.
     */
    public void applyStatusBarFlags(final Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    public boolean isLandscapeOnly() {return landscapeOnly;}
    public int getBottomMargin() {return bottomMargin;}
    /**
     * Shows a dialog that back presses and outside touches cannot cancel, so the OK view is the
     * only way to close it. It has a fixed title resource and the given content, and the message
     * is capped at half the screen height and scrolls beyond that.
     */
    public void showInfoDialog(final Context paramContext, String content) {
        final Dialog infoDialog = new Dialog(paramContext, R.style.xhp);
        View infoView = LayoutInflater.from(paramContext).inflate(R.layout.fry, null);
        TextView textTittle = (TextView) infoView.findViewById(R.id.x9w);
        textTittle.setText(paramContext.getResources().getString(R.string.ek));
        TextView textMessage = (TextView) infoView.findViewById(R.id.y1r);
        textMessage.setScrollbarFadingEnabled(false);
        textMessage.setMaxHeight((int) (paramContext.getResources().getDisplayMetrics().heightPixels * 0.5));
        textMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        textMessage.setText(content);
        TextView buttonOk = (TextView) infoView.findViewById(R.id.tgl);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a 300 ms alpha animation from 0 to 1 on the tapped view and calls dismiss
                // in the same click.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0F, 1.0F);
                animator.setDuration(300);
                animator.start();
                infoDialog.dismiss();
            }
        });
        infoDialog.setContentView(infoView);
        infoDialog.setCancelable(false);
        infoDialog.setCanceledOnTouchOutside(false);
        infoDialog.show();
        Window window = infoDialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // After show(), the window width is set to 80% of the screen, for example 864 px on a 1080
        // px wide screen, and its height wraps the content.
        windowParams.width = ((int) (paramContext.getResources().getDisplayMetrics().widthPixels * 0.8));
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
    }
    public void setHintText(String hintText) {
    }
    public void setLandscapeOnly(boolean landscapeOnly) {
        this.landscapeOnly = landscapeOnly;
    }
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
    public String getChannelId() {
        return channelId;
    }
    public String channelId;
    public void setAutoPlay(boolean autoPlay) {this.autoPlay = autoPlay;}

    public boolean isInteractive() {return interactive;}

    public void setReservedValue(int reservedValue) {
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }
    public int getStatusFlag() {
        return statusFlag;
    }
    /**
     * Parses base-16 text through Long, then narrows to int, so eight-digit ARGB text fits. For
     * example, FF000000 is 4278190080 as a long and becomes -16777216, equal to Color.BLACK. A
     * leading # makes parseLong throw.
     */
    public final int parseHexOr(String text, int fallback) {
        return !TextUtils.isEmpty(text) ? (int) Long.parseLong(text, 16) : fallback;
    }

    public int getTextColor() {
        return textColor;
    }
    public void setChannelId(String channelId) {this.channelId = channelId;}
    /**
     * A non-empty value from pchxao.requestConfig wins and is parsed as an int, so non-numeric
     * text throws; otherwise UpdateManager's mode is used. Nothing is cached, so every call asks
     * again.
     */
    public int resolveUpdateMode() {
        String modeStr = pchxao.requestConfig(StringDecoder.decode(new byte[]{}, 34));
        return TextUtils.isEmpty(modeStr) ? UpdateManager.sharedInstance().getUpdateMode() : Integer.parseInt(modeStr);
    }

    public void setInfoVisible(boolean infoVisible) {
        this.infoVisible = infoVisible;
    }
    public ArrayMap<String, String> getExtras() {
        return extras;
    }
    public String getDefaultNotes() {
        return UpdateManager.sharedInstance().getReleaseNotes();
    }
    public boolean isShowSplash() {return showSplash;}
    public String[] getTokens() {
        return tokens;
    }
    public boolean showSplash;

    /**
     * Runs at most once per instance. If AssetConfigLoader returns text for the asset named by the
     * setting, that text is decoded twice, and the raw text is used if decoding throws. With no
     * text and an empty or default-named setting, a fixed asset is parsed as it is. Otherwise the
     * named asset is read and decoded twice. Every exception is caught here, leaving fields at
     * whatever was set before the failure.
     */
    public void loadConfig(final Context context) {
        if (this.configLoaded) {
            return;
        }
        // Set before the try, so a load that throws still counts as done.
        this.configLoaded = true;
        try {

            String assetName = SettingsProxy.current().readSetting(StringDecoder.decode(new byte[]{}, 231));
            String content = AssetConfigLoader.readConfigText(context, assetName);
            InputStream inputStream = null;
            if (!TextUtils.isEmpty(content)) {
                try {
                    // The text is decoded twice, and each result is turned into a String before
                    // the next step.
                    String target = new String(StringCodec.decode(new String(StringCodec.decode(content))));
                    inputStream = new ByteArrayInputStream(target.getBytes(StringDecoder2.decode(new byte[]{}, 28)));
                } catch (Throwable ex) {
                    inputStream = new ByteArrayInputStream(content.getBytes(StringDecoder2.decode(new byte[]{}, 228)));
                }
            } else if (TextUtils.isEmpty(assetName) || assetName.equals(StringDecoder.decode(new byte[]{}, 113))) {
                inputStream = context.getAssets().open(StringDecoder.decode(new byte[]{}, 220));
            } else {
                // readLine drops the line breaks, so the joined text has no newlines before it is
                // decoded.
                InputStreamReader streamReader = new InputStreamReader(context.getAssets().open(assetName));
                BufferedReader bufferedReader = new BufferedReader(streamReader);
                String line;
                StringBuffer builder = new StringBuffer();
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                bufferedReader.close();
                String inputStream1 = builder.toString();
                String inputStr = new String(StringCodec.decode(new String(StringCodec.decode(inputStream1))));
                LogUtil.i(StringDecoder.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 133) + inputStr);
                inputStream = new ByteArrayInputStream(inputStr.getBytes(StringDecoder.decode(new byte[]{}, 69)));
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Refuse DOCTYPE declarations so the config cannot pull in external entities
            try {
                // If the parser does not support this feature, the exception is ignored and
                // parsing goes on with the factory defaults.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(inputStream);
            Element rootElement = document.getDocumentElement();
            if (rootElement != null) {
                NodeList nodeList = rootElement.getChildNodes();
                if (nodeList != null) {
                    // Only direct element children of the root are stored; deeper markup is folded
                    // into the parent's text, so <a><b>x</b>y</a> stores xy under a.
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        if (nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                            getExtras().put(nodeList.item(i).getNodeName(), nodeList.item(i).getTextContent());
                        }
                    }
                }

                // statusFlag is 0 only when the element equals a decoded word, ignoring case; a
                // missing element gives empty text and so 1.
                setStatusFlag(!getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 53), "").equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 196)) ? 1 : 0);
                // Each boolean setter passes the field's current value as fallback.
                // Boolean.parseBoolean treats any text other than true, in any case, as false.
                setCacheEnabled(parseBoolOr(getExtraOrDefault(StringDecoder.decode(new byte[]{}, 7), ""), cacheEnabled));
                setAssetFolder(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 113), ""));
                setAssetName(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 196), ""));
                setTitleText(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 190), ""));
                setAutoClose(parseBoolOr(getExtraOrDefault(StringDecoder.decode(new byte[]{}, 136), ""), autoClose));
                setSkipEnabled(parseBoolOr(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 131), ""), skipEnabled));
                setFullScreen(parseBoolOr(getExtraOrDefault(StringDecoder.decode(new byte[]{}, 220), ""), fullScreen));
                setInteractive(parseBoolOr(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 72), ""), interactive));
                setHideStatusBar(parseBoolOr(getExtraOrDefault(StringDecoder.decode(new byte[]{}, 72), ""), hideStatusBar));
                setAutoPlay(parseBoolOr(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 202), ""), autoPlay));
                setLandscapeOnly(parseBoolOr(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 114), ""), landscapeOnly));
                setAnimated(parseBoolOr(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 131), ""), animated));
                // Unlike the boolean settings, the timeout fallback is the fixed 3000 rather than
                // the current field value.
                setTimeout(parseIntOr(getExtraOrDefault(StringDecoder.decode(new byte[]{}, 183), ""), 3000));
                // The fallback is read through getInstance, which is this same object only when
                // loadConfig is called on the shared instance.
                setLayoutMode(parseIntOr(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 206), ""), SplashConfig.getInstance().getLayoutMode()));
                setReservedCode(parseIntOr(getExtraOrDefault(StringDecoder.decode(new byte[]{}, 194), ""), 0));
                setSplashDuration(parseIntOr(getExtraOrDefault(StringDecoder.decode(new byte[]{}, 146), ""), 0));
                // -1 is the log level fallback when the element is missing or empty.
                setLogLevel(parseIntOr(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 50), ""), -1));
                // showSplash falls back to false, not to its current value.
                setShowSplash(parseBoolOr(getExtraOrDefault(StringDecoder.decode(new byte[]{}, 229), ""), false));
                setInfoVisible(parseBoolOr(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 47), ""), infoVisible));
                setClickable(parseBoolOr(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 0), ""), clickable));
                // String fields get an empty string when missing, so every setter that this load
                // reaches leaves its string field non-null.
                setChannelId(getExtraOrDefault(StringDecoder.decode(new byte[]{}, 151), ""));
                setSubText(getExtraOrDefault(StringDecoder.decode(new byte[]{}, 95), ""));
                setFooterText(getExtraOrDefault(StringDecoder.decode(new byte[]{}, 92), ""));
                setHeaderText(getExtraOrDefault(StringDecoder.decode(new byte[]{}, 249), ""));
                setAppKey(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 101), ""));
                // Hex text as parseHexOr accepts it; black when missing or empty.
                setTextColor(parseHexOr(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 130), ""), Color.BLACK));
                // -1 means no configured margin; buildSplashView maps it to 30 dp.
                setBottomMargin(parseIntOr(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 69), ""), -1));
                setNotchEnabled(parseBoolOr(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 167), ""), notchEnabled));
                setDebugLog(parseBoolOr(getExtraOrDefault(StringDecoder.decode(new byte[]{}, 182), ""), debugLog));
                setImmersive(parseBoolOr(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 102), ""), immersive));
                setPreviewMode(parseBoolOr(getExtraOrDefault(StringDecoder.decode(new byte[]{}, 118), ""), previewMode));
                setBrandText(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 221), ""));
                setSubTitle(getExtraOrDefault(StringDecoder.decode(new byte[]{}, 61), ""));
                setReservedValue(parseIntOr(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 144), ""), 0));
                setHintText(getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 89), ""));
                setStatusHint(getExtraOrDefault(StringDecoder.decode(new byte[]{}, 91), ""));
                // The null fallback separates an absent element from an empty one. If the element
                // exists, tokens come from a second element split by a decoded separator, which
                // split treats as a regular expression; an empty second element leaves tokens
                // unchanged. If the element is absent, tokens becomes an empty array.
                String tokenValue = getExtraOrDefault(StringDecoder.decode(new byte[]{}, 26), null);
                if (tokenValue != null) {
                    String tokenString = getExtraOrDefault(StringDecoder2.decode(new byte[]{}, 120), "");
                    if (!TextUtils.isEmpty(tokenString)) {
                        setTokens(tokenString.split(StringDecoder2.decode(new byte[]{}, 111)));
                    }
                } else {
                    setTokens(new String[]{});
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Empty or null text yields fallback; any other text is true only when it equals true,
     * ignoring case.
     */
    public final boolean parseBoolOr(String text, boolean fallback) {
        return !TextUtils.isEmpty(text) ? Boolean.parseBoolean(text) : fallback;
    }
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
    public void setStatusHint(String statusHint) {
        this.statusHint = statusHint;
    }
    public void setClickable(boolean clickable) {this.clickable = clickable;}
    public void setBrandText(String brandText) {
        this.brandText = brandText;
    }
    /**
     * Always shows the info icon when the update mode calls for one.
     */
    public View buildSplashView(Context context, boolean fullscreenImage) {
        return this.buildSplashView(context, fullscreenImage, true);
    }
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public boolean isImmersive() {
        return immersive;
    }
    public void setFooterText(String footerText) {this.footerText = footerText;}

    public int getTimeout() {
        return timeout;
    }

    public boolean isSkipEnabled() {return skipEnabled;}
    public void setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
    }
    /**
     * From API 28 only: when the short-to-long side ratio is below 0.8, it sets the window's
     * layoutInDisplayCutoutMode to 1 and writes the attributes back so the change takes effect.
     */
    public void applyImmersive(final Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int appScreenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int appScreenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            String logStr = StringDecoder.decode(new byte[]{}, 225) + appScreenWidth + StringDecoder2.decode(new byte[]{}, 14) + appScreenHeight;
            LogUtil.i(StringDecoder2.decode(new byte[]{}, 17), logStr);
            double ratio;
            if (appScreenWidth < appScreenHeight) {
                ratio = SystemProps.computeRatio(appScreenWidth, appScreenHeight, 1);
            } else {
                ratio = SystemProps.computeRatio(appScreenHeight, appScreenWidth, 1);

            }
            String ratioStr = StringDecoder2.decode(new byte[]{}, 217) + ratio;
            LogUtil.i(StringDecoder2.decode(new byte[]{}, 249), ratioStr);
            if (ratio < 0.8) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = 1;
                activity.getWindow().setAttributes(lp);
            }

        }


    }
    public boolean isNotchEnabled() {
        return notchEnabled;
    }

    public boolean isSplashShown() {
        return splashShown;
    }

    /**
     * Returns the stored text when the key exists with a non-null value, else fallback. Below
     * KitKat it always returns fallback, so there every loadConfig setter receives its default.
     */
    public final String getExtraOrDefault(final String key, final String fallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getExtras().containsKey(key) && getExtras().get(key) != null) {
            final String vale = getExtras().get(key);
            return vale;
        }
        return fallback;
    }
    public void setAppKey(String appKey){
        this.appKey = appKey;
    }
    public void setHeaderText(String headerText) {this.headerText = headerText;}

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }
    public boolean isHideStatusBar() {return hideStatusBar;}
    // Members the app's other classes read; the flags and names come from the same XML extras
    public boolean updateHandled = false;

    /**
     * Applies the same window setup as applyFullscreen.
     */
    public void attach(Activity activity) {
        applyFullscreen(activity);
    }

    /**
     * Class name of the package's launcher activity, or an empty string when the package manager
     * gives no launch intent or the intent has no component.
     */
    public String getLaunchActivityName() {
        Context context = SdkManager.sharedInstance().getContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch != null && launch.getComponent() != null ? launch.getComponent().getClassName() : "";
    }

    // Spending limits for minors switched on in the local config
    public boolean isEnabled() {
        // Reads the raw extra, so the flag is false unless that element's text is true in any
        // case.
        return parseBoolOr(getExtra("antiAddiction"), false);
    }

    /**
     * Uses sensor orientations, so the screen can turn between both landscape or both portrait
     * directions.
     */
    public int getOrientation() {
        return isLandscapeOnly() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    /**
     * Same rule as isEnabled: false unless the element text is true.
     */
    public boolean isHideUpdateWin() {
        return parseBoolOr(getExtra("hideUpdateWin"), false);
    }

    public boolean isForceUpdate() {
        return parseBoolOr(getExtra("forceUpdate"), false);
    }

    /**
     * The string getters from here on pass the XML text straight through, with an empty string for
     * an absent element.
     */
    public String getAppId() {
        return getExtra("appId");
    }

    public String getUrl() {
        return getExtra("url");
    }

    public String getChannelOverride() {
        return getExtra("channel");
    }

    public String getVersionNameOverride() {
        return getExtra("versionName");
    }

    public String getVersionTagOverride() {
        return getExtra("versionTag");
    }

    public void setUpdateHandled(boolean updateHandled) {
        this.updateHandled = updateHandled;
    }
}
