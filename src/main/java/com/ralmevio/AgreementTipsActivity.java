/*
 * Shows a centred consent panel whose tip lines, coloured link spans and visible buttons depend on
 * values from SplashConfig and UpdateManager, and posts a StatsReporter event for most user
 * actions. onCreate builds the panel, and onClick routes button taps by their integer tags.
 * Accepting marks FlagStore as shown and calls its callback's onProceed; dismissing clears it and
 * calls onSkip. For some agreement flag values a dismiss first opens a confirmation dialog from
 * createMyDialog, which hides the main panel until the user answers it. Back presses are
 * swallowed, so the buttons are the only way to leave.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatImageView;

import com.ss.jjzx.mi.R;

import app.common.lang.text.codec.StringCipher;
import app.common.lang.text.codec.StringDecoder;
import app.device.util.LogUtil;
import app.device.util.SystemProps;
import app.config.SplashConfig;
import app.stats.report.StatsReporter;
import app.info.fetch.UpdateManager;
import app.ui.FlagStore;
import app.ui.dialog.SizedDialog;

import lib.ui.activity.BaseActivity;

/**
 * Fields set in onCreate are read later by the click handlers and the link spans, so onCreate must
 * run before any of them fire.
 */
public class AgreementTipsActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = StringDecoder.decode(new byte[]{}, 125);
    /**
     * Holds the result of resolveUpdateMode. It picks the ni7 image in onCreate and is passed to
     * resolveLabel when that image is tapped.
     */
    public int flag = 0;
    /**
     * Read from the intent extra, defaulting to 0, and passed to all three UpdateManager dialogs
     * opened from the link spans.
     */
    public int companyIndex = 0;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    /**
     * Kept in a field so the anonymous listeners in showCancelDialog can cancel it; each call to
     * showCancelDialog replaces it.
     */
    private Dialog cancelDialog;
    private ImageView ageAppropriateTips;
    /**
     * Made invisible while cancelDialog is showing and made visible again by that dialog's
     * negative and close handlers.
     */
    private View rootView = null;

    /**
     * Dismiss path: clears the shown mark, calls onSkip only when a callback is registered, then
     * finishes the activity.
     */
    private void closeDialog() {
        FlagStore.getInstance(this).clearShown();
        if (FlagStore.getInstance(this).callback != null) {
            FlagStore.getInstance(this).callback.onSkip();
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the three buttons carry tags (close 1, positive 2, nagativeBtn 3, set in onCreate),
        // so the image tap falls to the else branch. The cast unboxes the Integer tag.
        if (view.getTag() != null) {
            switch ((int) view.getTag()) {
                case 1:
                    StatsReporter.postEvent(StringCipher.decode(new byte[]{}, 56));
                    // Flags 2, 3, 5 and 6 ask for confirmation first; any other value, such as 4,
                    // closes at once. A missing version code (-1) becomes 6, so the confirmation
                    // is shown.
                    int latestVersionCode1 = getAgreementFlag();

                    if (latestVersionCode1 == 2 || latestVersionCode1 == 3) {
                        this.showCancelDialog(latestVersionCode1);
                    } else if (latestVersionCode1 == 5 || latestVersionCode1 == 6) {
                        this.showCancelDialog(latestVersionCode1);
                    } else {
                        this.closeDialog();
                    }
                    break;

                case 2:
                    StatsReporter.postEvent(StringCipher.decode(new byte[]{}, 235));
                    // Accept path: marks the agreement as shown and notifies onProceed before
                    // finishing.
                    FlagStore.getInstance(this).markShown();
                    if (FlagStore.getInstance(this).callback != null) {
                        FlagStore.getInstance(this).callback.onProceed();
                    }
                    finish();
                    break;

                case 3:
                    StatsReporter.postEvent(StringDecoder.decode(new byte[]{}, 45));
                    // nagativeBtn is only visible for 4, 5 or 6, and only 5 and 6 lead to
                    // confirmation here, so 4 dismisses immediately.
                    int latestVersionCode = this.getAgreementFlag();

                    if (latestVersionCode == 5 || latestVersionCode == 6) {
                        this.showCancelDialog(latestVersionCode);
                    } else {
                        this.closeDialog();
                    }
                    break;
            }
        } else {
            // Image tap: resolves a label for the current flag, and a null or empty result opens
            // no dialog.
            if (view.getId() == R.id.ni7) {
                String ageClickUrl = SplashConfig.getInstance().resolveLabel(this, flag);

                if (!TextUtils.isEmpty(ageClickUrl)) {
                    SplashConfig.getInstance().showInfoDialog(this, ageClickUrl);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle state) {
        // Orientation is not requested on Android 8.x when targeting API 28+
        if (this.getApplicationInfo().targetSdkVersion >= 28
                && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            // On this branch only a debug line is logged and no orientation is requested.
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 71),
                    StringDecoder.decode(new byte[]{}, 104));
        } else {
            setRequestedOrientation(SplashConfig.getInstance().getOrientation());
        }

        // SplashConfig is attached to this activity before super.onCreate and before any of its
        // getters below are called.
        SplashConfig.getInstance().attach(this);
        super.onCreate(state);
        setContentView(R.layout.i7f);
        rootView = findViewById(R.id.q9s);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width, is as
        // tall as its content, and is centred.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.CENTER);

        TextView tv_agreedDes_private = (TextView) findViewById(R.id.mis);
        TextView tv_age_tip = (TextView) findViewById(R.id.vnb);
        TextView tv_private_list_tip = (TextView) findViewById(R.id.uor);

        // All three tip lines start hidden and are revealed only by the token checks below.
        tv_agreedDes_private.setVisibility(View.GONE);
        tv_age_tip.setVisibility(View.GONE);
        tv_private_list_tip.setVisibility(View.GONE);

        // Each token is checked with contains against three markers, so one token can reveal
        // several tips and repeated matches just set the same text again. With null or empty
        // tokens only the age tip is shown.
        String[] levels = SplashConfig.getInstance().getTokens();
        if (levels != null && levels.length > 0){
            for (int i = 0; i < SplashConfig.getInstance().getTokens().length; i++) {
                String levelValue = SplashConfig.getInstance().getTokens()[i];
                if (levelValue.contains(StringCipher.decode(new byte[]{}, 169))) {
                    tv_age_tip.setVisibility(View.VISIBLE);
                    tv_age_tip.setText(getResources().getString(R.string.cdt) + getResources().getString(R.string.ggx));
                }

                if (levelValue.contains(StringDecoder.decode(new byte[]{}, 193))) {
                    tv_agreedDes_private.setVisibility(View.VISIBLE);
                    tv_agreedDes_private.setText(getResources().getString(R.string.l4k) + getResources().getString(R.string.wm3));
                }

                if (levelValue.contains(StringCipher.decode(new byte[]{}, 144))) {
                    tv_private_list_tip.setVisibility(View.VISIBLE);
                    tv_private_list_tip.setText(getResources().getString(R.string.vz9) + getResources().getString(R.string.a4m));
                }
            }
        } else {
            tv_age_tip.setVisibility(View.VISIBLE);
            tv_age_tip.setText(getResources().getString(R.string.cdt) + getResources().getString(R.string.ggx));
        }

        // Falls back to 0 when the launching intent has no such extra.
        this.companyIndex = getIntent().getIntExtra(StringDecoder.decode(new byte[]{}, 16), 0);

        TextView tv_agreedLicense = (TextView) findViewById(R.id.jnf);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
        // would be coloured but inert.
        tv_agreedLicense.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 0 selects the main-panel text and its offsets.
        tv_agreedLicense.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.ds1);
        // These tags are the case values that onClick switches on.
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.iy6);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.tx0);
        positiveBtn.setTag(2);
        ageAppropriateTips = (ImageView) findViewById(R.id.ni7);
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 239), StringCipher.decode(new byte[]{}, 91) + SplashConfig.getInstance().resolveUpdateMode());
        flag = SplashConfig.getInstance().resolveUpdateMode();

        // Values 1 to 3 each pick a drawable and show the image; any other value hides it, since
        // the default branch is matched regardless of its position.
        switch (flag) {
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;

            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.y23));
                break;

            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.ucn));
                break;

            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.t62));
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // Shows nagativeBtn only for flags 4, 5 and 6, including the 6 that a missing version code
        // maps to.
        int latestVersionCode = this.getAgreementFlag();

        if (latestVersionCode == 4 || latestVersionCode == 5 || latestVersionCode == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }

        SystemProps.register(this);
        // Posted once the panel is fully built and its listeners are wired.
        StatsReporter.postEvent(StringCipher.decode(new byte[]{}, 128));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true to consume back, so the activity is never finished by the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means touches reaching the activity itself are never consumed here.
        return false;
    }

    /**
     * Builds the confirmation dialog. A null listener leaves its button with no handler, and the
     * dialog is returned unshown so the caller can configure it first.
     */
    private Dialog createMyDialog(Context ctx, String message, String positiveLabel, String negativeLabel, View.OnClickListener onPositive, View.OnClickListener onNegative, View.OnClickListener onClose) {
        Dialog dialog = new SizedDialog(ctx, 330.0F, -2.0F, R.layout.l35, R.style.xpx);

        dialog.setContentView(R.layout.l35);

        TextView tv_content = (TextView) dialog.findViewById(R.id.vl6);
        Button btn_positive = (Button) dialog.findViewById(R.id.am_);
        Button btn_negative = (Button) dialog.findViewById(R.id.dt2);
        ImageView btn_close = (AppCompatImageView) dialog.findViewById(R.id.t2p);

        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 1 uses the shorter dialog text with its own set of character offsets.
        tv_content.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);

        btn_positive.setText(positiveLabel);
        btn_negative.setText(negativeLabel);

        if (onPositive != null)
            btn_positive.setOnClickListener(onPositive);
        if (onNegative != null)
            btn_negative.setOnClickListener(onNegative);
        if (onClose != null)
            btn_close.setOnClickListener(onClose);

        return dialog;
    }

    // -1 means no value was provided; fall back to 6
    private int getAgreementFlag() {
        // Read fresh on every call, so onCreate and each later click use whatever UpdateManager
        // reports at that moment.
        int latestVersionCode = UpdateManager.sharedInstance().getLatestVersionCode();
        return latestVersionCode == -1 ? 6 : latestVersionCode;
    }

    /**
     * Positive accepts exactly like the positive button. Negative finishes via closeDialog when
     * the code is 3 or 6 and otherwise returns to the panel; the close icon always returns.
     * Example: dismiss with code 5 opens this dialog, and negative then restores rootView.
     */
    private void showCancelDialog(int latestVersionCode) {
        StatsReporter.postEvent(StringDecoder.decode(new byte[]{}, 183));
        cancelDialog = this.createMyDialog(this, "", getString(R.string.jdt), getString(R.string.nvl), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReporter.postEvent(StringDecoder.decode(new byte[]{}, 139));
                cancelDialog.cancel();
                FlagStore.getInstance(AgreementTipsActivity.this).markShown();
                if (FlagStore.getInstance(AgreementTipsActivity.this).callback != null) {
                    FlagStore.getInstance(AgreementTipsActivity.this).callback.onProceed();
                }
                finish();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReporter.postEvent(StringDecoder.decode(new byte[]{}, 57));


                if (latestVersionCode == 3 || latestVersionCode == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReporter.postEvent(StringCipher.decode(new byte[]{}, 75));

                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);

            }
        });

        // Neither back nor an outside tap can dismiss it, so it is resolved only through its three
        // buttons.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();

        // INVISIBLE hides the panel but keeps its layout space until a handler restores it.
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Chooses one of four strings by type and by whether a URL is configured, then colours fixed
     * character ranges and makes them clickable. Type 0 uses 7–13, 14–20 and 21–29; type 1 uses
     * 2–6, 7–11 and 12–18 (end exclusive). These offsets must match the string resources, because
     * setSpan throws if an end passes the text length.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        String link = SplashConfig.getInstance().getUrl();
        String content = (TextUtils.isEmpty(link) ? getResources().getString(R.string.xek) : getResources().getString(R.string.plw));

        int personalListRange = 14;
        int permissionRange = 21;
        int permissionLen = 8;
        int linkLen = 6;
        int userServiceRange;

        if (type == 1) {
            content = (TextUtils.isEmpty(link) ? getResources().getString(R.string.yag) : getResources().getString(R.string.c7z));
            userServiceRange = 2;
            permissionRange = 12;
            personalListRange = 7;
            permissionLen = 6;
            linkLen = 4;
        } else {
            userServiceRange = 7;
        }

        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        mSpannableStringBuilder.append(content);
        if (TextUtils.isEmpty(link)) {
            // Without a URL only the first two ranges are coloured; the permission range is used
            // only in the other branch.
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 228))), userServiceRange, userServiceRange + linkLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 240))), personalListRange, personalListRange + linkLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 25))), userServiceRange, userServiceRange + linkLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 154))), personalListRange, personalListRange + linkLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 52))), permissionRange, permissionRange + permissionLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // First link: opens UpdateManager's default dialog for companyIndex. Flag 0 gives a plain
        // span that is not exclusive or inclusive at either end.
        mSpannableStringBuilder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                StatsReporter.postEvent(StringDecoder.decode(new byte[]{}, 10));
                UpdateManager.sharedInstance().showDefaultDialog(AgreementTipsActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Overrides the link style with a fixed colour and no underline.
                ds.setColor(Color.parseColor(StringCipher.decode(new byte[]{}, 96)));
                ds.setUnderlineText(false);
            }

        }, userServiceRange, userServiceRange + linkLen, 0);

        // Second link: opens the channel dialog over the personal-list range.
        mSpannableStringBuilder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                UpdateManager.sharedInstance().showChannelDialog(AgreementTipsActivity.this, companyIndex);
                StatsReporter.postEvent(StringDecoder.decode(new byte[]{}, 8));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringCipher.decode(new byte[]{}, 189)));
                ds.setUnderlineText(false);
            }

        }, personalListRange, linkLen + personalListRange, 0);

        // The third link only exists when a URL is configured
        if (!TextUtils.isEmpty(link)) {
            // Third link over the permission range opens the version dialog.
            mSpannableStringBuilder.setSpan(new ClickableSpan() {


                @Override
                public void onClick(View view) {
                    UpdateManager.sharedInstance().showVersionDialog(AgreementTipsActivity.this, companyIndex);
                    StatsReporter.postEvent(StringCipher.decode(new byte[]{}, 40));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 241)));
                    ds.setUnderlineText(false);
                }

            }, permissionRange, permissionLen + permissionRange, 0);

        }

        return mSpannableStringBuilder;
    }

}
