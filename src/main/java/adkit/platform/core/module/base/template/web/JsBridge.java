/*
 * Exposes four methods to page JavaScript through @JavascriptInterface. Each one forwards to the
 * template callback: an area click with its area name, close, a permission click and a privacy
 * click. A call does nothing when the callback is null.
 */
package adkit.platform.core.module.base.template.web;

import android.webkit.JavascriptInterface;

import app.ad.sdk.internal.core.template.render.TemplateUIController;

/**
 * 模板广告页面的 JS 回调：点击、关闭、查看权限、查看隐私，交给模板渲染器
 */
public class JsBridge {
    public final TemplateUIController.TemplateAdCallback callback;

    public JsBridge(TemplateUIController.TemplateAdCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void onClick(String clickArea) {
        if (callback != null) {
            callback.onAreaClick(clickArea);
        }
    }

    @JavascriptInterface
    public void onClose() {
        if (callback != null) {
            callback.onClose();
        }
    }

    @JavascriptInterface
    public void clickAppPermission() {
        if (callback != null) {
            callback.onPermissionClick();
        }
    }

    @JavascriptInterface
    public void clickAppPrivacy() {
        if (callback != null) {
            callback.onPrivacyClick();
        }
    }
}
