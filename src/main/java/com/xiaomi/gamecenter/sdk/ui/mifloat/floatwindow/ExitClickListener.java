/*
 * Holds the mask and checkbox given by its creator and reaches the manager through its owner.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewHelper;

/** "Hide the ball" on the hide-confirm view: hides it, for good when the box is checked. */
public class ExitClickListener implements View.OnClickListener {
    public final InitViewsRunnable owner;
    public final View mask;
    public final CheckBox checkBox;

    public ExitClickListener(InitViewsRunnable owner, View mask, CheckBox checkBox) {
        this.owner = owner;
        this.mask = mask;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        FloatViewHelper.removeFromParent(mask);
        FloatViewHelper.removeFromParent(MiFloatManager.getConfirmView(owner.manager));
        // Must come before hideFloat: a checked box makes showFloat return early from now on,
        // while an unchecked one clears any earlier choice so the ball comes back on the next
        // foreground.
        MiFloatManager.setHiddenByPlayer(owner.manager, checkBox.isChecked());
        owner.manager.hideFloat();
    }
}
