/*
 * Declares the single call that shows the approval prompt.
 */
package app.notification.registry.dialog;

/**
 * 审核（版号）提示弹窗服务，由注册表提供
 */
public interface ApproveDialog {
    void showApproveDialog();
}
