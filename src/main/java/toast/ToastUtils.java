package toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 出Toast提示信息
     *
     * @param context Context 上下文
     * @param text    String 提示内容
     */
    public static void show2(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
