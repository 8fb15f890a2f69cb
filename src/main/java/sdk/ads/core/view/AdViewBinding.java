/*
 * Records resource ids for the parts of a native ad view, tied to one root view; each bind method
 * stores one id, and no view lookup happens here.
 */
package sdk.ads.core.view;

import android.view.View;

/**
 * 原生广告视图里各部分的id：媒体容器、按钮行、角标、标题、描述、行动按钮。
 */
public class AdViewBinding {

    public static class ViewBinder {
        public View rootView;
        /**
         * Any id never bound stays 0, Resources.ID_NULL.
         */
        public int adContainerId;
        public int adLayoutId;
        public int logoId;
        public int titleId;
        public int descId;
        public int ctaId;

        public ViewBinder(View rootView) {
            this.rootView = rootView;
        }

        public void bindAdContainer(int id) {
            adContainerId = id;
        }

        public void bindAdLayout(int id) {
            adLayoutId = id;
        }

        public void bindLogo(int id) {
            logoId = id;
        }

        public void bindTitle(int id) {
            titleId = id;
        }

        public void bindDesc(int id) {
            descId = id;
        }

        public void bindCta(int id) {
            ctaId = id;
        }
    }
}
