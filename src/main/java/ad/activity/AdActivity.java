/*
 * An Activity whose creation only runs the platform's default onCreate step.
 */
package ad.activity;

import android.app.Activity;
import android.os.Bundle;

public class AdActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
