package lib.ui.activity;

import android.app.Activity;

/**
 * 应用自己页面的基类
 */
public class BaseActivity extends Activity {
}
