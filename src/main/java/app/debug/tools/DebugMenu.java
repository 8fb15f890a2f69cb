package app.debug.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import app.config.SplashConfig;
import app.stats.report.SdkManager;

import java.util.Map;

/**
 * 调试菜单：列出本地配置的各项值；对话框显示在当前 Activity 上（Application 不能显示窗口）
 */
public class DebugMenu {

    public static void show(Context context) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : SplashConfig.getInstance().getExtras().entrySet()) {
            text.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
        }
        Context owner = context instanceof Activity ? context : SdkManager.sharedInstance().getCurrentActivity();
        new AlertDialog.Builder(owner)
                .setTitle("Debug")
                .setMessage(text.toString())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
