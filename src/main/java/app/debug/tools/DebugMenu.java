package app.debug.tools;

import android.app.AlertDialog;
import android.content.Context;

import app.config.SplashConfig;

import java.util.Map;

/**
 * 调试菜单：列出本地配置的各项值
 */
public class DebugMenu {

    public static void show(Context context) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : SplashConfig.getInstance().getExtras().entrySet()) {
            text.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
        }
        new AlertDialog.Builder(context)
                .setTitle("Debug")
                .setMessage(text.toString())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
