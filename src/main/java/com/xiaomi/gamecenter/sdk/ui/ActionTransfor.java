package com.xiaomi.gamecenter.sdk.ui;

import android.os.Bundle;

/** Data passed to and back from an SDK page. */
public class ActionTransfor {
    public static class DataAction {
        public final Bundle mExt = new Bundle();
        public int resultCode;
    }
}
