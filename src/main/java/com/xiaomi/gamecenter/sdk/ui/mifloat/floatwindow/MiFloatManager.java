/*
 * One shared manager drives the ball from outside events: page foreground and background, pause
 * and resume, and sign-in results change its flags and call showFloat or hideFloat, which post
 * task objects to a handler on the main looper. Those tasks and the click and drag listeners reach
 * the manager's views and flags through its static accessors, so the manager owns the state and
 * they act on it. The ball is the static mFloatView, rebuilt whenever it is shown on a different
 * activity, and the menu, its mask and the confirm view hang on a root layer over the page's
 * content view.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.Sensor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.jjzx.mi.R;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.PositionUtils;

/**
 * The float ball over the game page. It shows once the player signed in, hides while the game
 * is away or paused, hides half behind an edge after 3 s alone, and opens its menu on a click.
 * All view work runs on the main thread through its handler.
 */
public class MiFloatManager {
    private static final String TAG = "MiFloatManager";
    /**
     * Message codes read by handle; a code without a case there is ignored.
     */
    static final int MSG_MENU_SHOWN = 1000;
    static final int MSG_EDGE_PENDING = 1001;
    static final int MSG_DISMISS_MENU = 1002;
    static final int MSG_HIDE_TO_EDGE = 1003;
    static final int MSG_RELAYOUT = 1008;
    static final int MSG_HIDE_LEFT = 1009;
    static final int MSG_HIDE_RIGHT = 1010;
    static final int MSG_RESTORE = 1011;
    private static final MiFloatManager instance = new MiFloatManager();
    /**
     * Static and public, so every task and listener sees the same ball; null means no ball exists
     * yet or it was released.
     */
    public static MiFloatView mFloatView;

    /** Told when a dialog of the float ball closes. */
    public interface DismissCallback {
        void onDismiss();
    }

    public final Point position = new Point();
    public final FloatBounds bounds = new FloatBounds();
    private final FloatStateListener stateListener = new FloatStateListener(this);
    /**
     * Forwards the ball's enable event to the state listener's scheduleHide and its click to
     * toggle.
     */
    private final MiFloatView.FloatListener floatListener = new MiFloatView.FloatListener() {
        @Override
        public void onFloatEnabled() {
            stateListener.scheduleHide();
        }

        @Override
        public void onFloatClick() {
            stateListener.toggle();
        }
    };
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    /**
     * Bound to the main looper, so each posted task and message runs on the UI thread in posting
     * order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handle(msg.what);
        }
    };
    private Context context;
    private ViewGroup floatContainer;
    private FrameLayout rootLayout;
    private View dialogView;
    private View confirmView;
    private View popView;
    private View menuMaskView;
    private SensorManager sensorManager;
    /**
     * volatile, so a write from any thread is seen when showFloat later reads these on the main
     * thread.
     */
    private volatile boolean loggedIn;
    private volatile boolean paused;
    /**
     * floatShowing means the ball should be up, and showing is set when a dialog opens;
     * menuShowing is only true while showing is, which setShowing, setMenuShowing, showDialog and
     * dismissDialog all keep.
     */
    private boolean floatShowing;
    private boolean showing;
    private boolean menuShowing;
    private boolean hiddenByPlayer;

    public static MiFloatManager getInstance() {
        return instance;
    }

    public static String logTag() {
        return TAG;
    }

    private void handle(int what) {
        // Messages can arrive after release cleared the ball, so they are dropped then.
        if (mFloatView == null) {
            return;
        }
        switch (what) {
            case MSG_HIDE_TO_EDGE:
                // A plain edge hide goes to whichever side the ball is aligned with.
                if (mFloatView.isRightAligned()) {
                    mFloatView.hideToRight();
                } else {
                    mFloatView.hideToLeft();
                }
                break;
            case MSG_HIDE_LEFT:
                mFloatView.hideToLeft();
                break;
            case MSG_HIDE_RIGHT:
                mFloatView.hideToRight();
                break;
            case MSG_RESTORE:
                mFloatView.restoreFromEdge();
                break;
            case MSG_DISMISS_MENU:
                dismissDialog();
                break;
            case MSG_RELAYOUT:
                mFloatView.updateLayout();
                break;
            default:
                break;
        }
    }

    // ---- pieces used by the float-ball tasks and listeners ----

    public static Handler getHandler(MiFloatManager manager) {
        return manager.handler;
    }

    public static Context getContext(MiFloatManager manager) {
        return manager.context;
    }

    public static void setContext(MiFloatManager manager, Context context) {
        manager.context = context;
    }

    public static ViewGroup getFloatContainer(MiFloatManager manager) {
        return manager.floatContainer;
    }

    public static MiFloatView.FloatListener getFloatListener(MiFloatManager manager) {
        return manager.floatListener;
    }

    public static MiFloatView getFloatView(MiFloatManager manager) {
        return mFloatView;
    }

    /** The layer over the game page that carries the menu, its mask and the confirm view. */
    public static ViewGroup getRootLayout(MiFloatManager manager) {
        // Created lazily with the current context, then attached to the content view at full size
        // whenever it has no parent, so a layer dropped from its parent is attached again on the
        // next call; with no content view known yet it stays detached.
        if (manager.rootLayout == null) {
            manager.rootLayout = new FrameLayout(manager.context);
        }
        if (manager.rootLayout.getParent() == null && manager.floatContainer != null) {
            manager.floatContainer.addView(manager.rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return manager.rootLayout;
    }

    public static View getRootView(MiFloatManager manager) {
        return manager.rootLayout;
    }

    public static View getDialogView(MiFloatManager manager) {
        return manager.dialogView;
    }

    public static void setDialogView(MiFloatManager manager, View view) {
        manager.dialogView = view;
    }

    public static View getConfirmView(MiFloatManager manager) {
        return manager.confirmView;
    }

    public static void setConfirmView(MiFloatManager manager, View view) {
        manager.confirmView = view;
    }

    /** The menu panel next to the ball. */
    public static View getPopView(MiFloatManager manager) {
        // Returns null until a context is known; once built, the same panel is reused until
        // showFloat clears it for a new activity.
        if (manager.popView == null && manager.context != null) {
            manager.popView = new View(manager.context);
            manager.popView.setBackgroundResource(R.drawable.gamecenter_float_menu);
        }
        return manager.popView;
    }

    /** The see-through layer under the menu; a tap on it closes the menu. */
    public static View getMenuMaskView(MiFloatManager manager) {
        if (manager.menuMaskView == null) {
            manager.menuMaskView = new View(manager.context);
            manager.menuMaskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            manager.menuMaskView.setOnClickListener(v -> manager.dismissDialog());
        }
        // Detached on every call so the caller can add it again; addView throws when a child still
        // has a parent.
        FloatViewHelper.removeFromParent(manager.menuMaskView);
        return manager.menuMaskView;
    }

    public static SensorEventListener getSensorListener(MiFloatManager manager) {
        return manager.sensorListener;
    }

    public static SensorManager getSensorManager(MiFloatManager manager) {
        return manager.sensorManager;
    }

    public static void setSensorManager(MiFloatManager manager, SensorManager sensorManager) {
        manager.sensorManager = sensorManager;
    }

    public static void cancelHide(MiFloatManager manager) {
        manager.handler.removeMessages(MSG_HIDE_TO_EDGE);
    }

    /** A drag started: close the menu first. */
    public static void handleClickInside(MiFloatManager manager) {
        // Only an open menu is dismissed, so a drag with the menu closed posts nothing.
        if (manager.menuShowing) {
            manager.dismissDialog();
        }
    }

    public static boolean isFloatActive(MiFloatManager manager) {
        return manager.floatShowing && mFloatView != null;
    }

    public static boolean isFloatShowing(MiFloatManager manager) {
        return manager.floatShowing;
    }

    public static void setFloatShowing(MiFloatManager manager, boolean showing) {
        manager.floatShowing = showing;
    }

    /**
     * With floatShowing set and a ball present, exactly one of this and needsRestore holds,
     * depending on whether the ball is attached.
     */
    public static boolean isInFloatMode(MiFloatManager manager) {
        return manager.floatShowing && mFloatView != null && mFloatView.getParent() != null;
    }

    /** The ball should be up but lost its place in the page. */
    public static boolean needsRestore(MiFloatManager manager) {
        return manager.floatShowing && mFloatView != null && mFloatView.getParent() == null;
    }

    public static void restoreFloat(MiFloatManager manager) {
        manager.handler.post(new AddFloatViewTask(manager));
    }

    public static void onFloatViewShown(MiFloatManager manager) {
        manager.stateListener.scheduleHide();
    }

    /** Back to the saved position, or to the left edge a third down the page. */
    public static void resetPosition(MiFloatManager manager) {
        // Without a saved position the ball goes to x 0 and y a third of the page height: a page
        // 1080 tall gives y 360, and a page not yet laid out reports height 0, so y is 0.
        MiFloatPosition saved = PositionUtils.loadPosition(manager.context);
        if (saved != null) {
            manager.position.set(saved.getX(), saved.getY());
        } else {
            manager.position.set(0, manager.bounds.height / 3);
        }
    }

    /** Re-reads the page size and where the ball stands. */
    public static void updateFloatState(MiFloatManager manager) {
        // The size stays as last read when no content view is known yet.
        if (manager.floatContainer != null) {
            manager.bounds.width = manager.floatContainer.getWidth();
            manager.bounds.height = manager.floatContainer.getHeight();
        }
        if (mFloatView != null) {
            manager.bounds.posX = mFloatView.getPositionX();
            manager.bounds.posY = mFloatView.getPositionY();
            mFloatView.refreshState();
        }
    }

    public static void setShowing(MiFloatManager manager, boolean showing) {
        // Closing all dialogs also clears menuShowing; opening one leaves menuShowing as it was.
        manager.showing = showing;
        manager.menuShowing = showing && manager.menuShowing;
    }

    public static void setMenuShowing(MiFloatManager manager, boolean showing) {
        manager.menuShowing = showing;
        // Opening the menu also marks a dialog showing; closing it leaves showing alone.
        manager.showing = showing || manager.showing;
    }

    /** Opens the menu next to the ball. */
    public static void showDialog(MiFloatManager manager) {
        View pop = getPopView(manager);
        manager.dialogView = pop;
        manager.showing = true;
        // ShowViewRunnable is handed the current ball and the panel; the flags are set at once,
        // before the task runs.
        manager.handler.post(new ShowViewRunnable(manager, mFloatView, pop));
    }

    public static void showPermissionDialog(MiFloatManager manager) {
        manager.handler.post(new ToastTask(manager));
    }

    static void setHiddenByPlayer(MiFloatManager manager, boolean hidden) {
        manager.hiddenByPlayer = hidden;
    }

    // ---- the float ball's life ----

    /** Puts the ball on the page of {@code context} when the player is signed in. */
    public void showFloat(Context context) {
        // No ball before sign-in, while paused, while the player's hide choice stands, or for a
        // context that is not an activity.
        if (!loggedIn || paused || hiddenByPlayer || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        this.context = activity;
        // The ball lives in the activity's content view, android.R.id.content.
        this.floatContainer = activity.findViewById(android.R.id.content);
        // A ball of another activity is detached and replaced, and the root layer, menu panel and
        // mask are dropped so they are rebuilt with the new activity's context.
        if (mFloatView == null || mFloatView.getContext() != activity) {
            FloatViewHelper.removeFromParent(mFloatView);
            mFloatView = new MiFloatView(activity);
            mFloatView.setFloatListener(floatListener);
            mFloatView.setEventListener(stateListener);
            mFloatView.setScreenChangeListener(new ConfigChangeListener(this, activity));
            rootLayout = null;
            popView = null;
            menuMaskView = null;
        }
        // The page size must be read before resetPosition, which takes a third of that height for
        // the default place.
        updateFloatState(this);
        resetPosition(this);
        // A separate position object is posted, so later writes to position do not change what
        // ShowFloatTask gets.
        MiFloatPosition target = new MiFloatPosition();
        target.setX(position.x);
        target.setY(position.y);
        handler.post(new ShowFloatTask(this, target));
    }

    public void refreshFloat() {
        handler.post(() -> updateFloatState(this));
    }

    public void hideFloat() {
        // The pending edge hide is dropped first; the menu's hide task is posted before the
        // removal, so it runs first.
        handler.removeMessages(MSG_HIDE_TO_EDGE);
        dismissDialog();
        handler.post(new RemoveFloatViewTask(this));
    }

    public void dismissDialog() {
        // The flag drops at once; the view work runs later on the main thread.
        menuShowing = false;
        handler.post(new HideFloatTask(this, true));
    }

    public void showPoint() {
        handler.post(() -> {
            // Checked when the task runs, since the ball may be released between posting and
            // running.
            if (mFloatView != null) {
                mFloatView.setPointVisible(true);
            }
        });
    }

    public void hidePoint() {
        handler.post(() -> {
            if (mFloatView != null) {
                mFloatView.setPointVisible(false);
            }
        });
    }

    public void pauseFloat() {
        // Only blocks later showFloat calls; a ball already up stays.
        paused = true;
    }

    public void resumeFloat() {
        paused = false;
        handler.post(new RefreshFloatTask(this));
    }

    public void onActivityForeground(Activity activity) {
        // Set even when showFloat returns early, so the manager's context tracks the newest
        // foreground page while no ball is shown.
        context = activity;
        showFloat(activity);
    }

    public void onActivityBackground() {
        if (floatShowing) {
            hideFloat();
        }
    }

    public void release() {
        hideFloat();
        // Posted after the tasks hideFloat posted, so it runs after them; the next showFloat then
        // builds a new ball.
        handler.post(() -> {
            FloatViewHelper.removeFromParent(rootLayout);
            mFloatView = null;
            rootLayout = null;
            floatContainer = null;
        });
    }

    public void onLoginSucceeded() {
        loggedIn = true;
        // The ball appears on the page MiAntiSDK holds as foreground, posted so showFloat runs on
        // the main thread; with no such page it waits for the next foreground event.
        Activity activity = MiAntiSDK.getForegroundActivity();
        if (activity != null) {
            handler.post(() -> showFloat(activity));
        }
    }

    public void onAccountLogin() {
        onLoginSucceeded();
    }

    public void onLoginFailed() {
        // Clearing the flag stops later showFloat calls; a ball already up is hidden.
        loggedIn = false;
        Logger.d(TAG, "sign-in failed, no float ball");
        if (floatShowing) {
            hideFloat();
        }
    }
}
