/*
 * Callbacks for a video ad's close, click, open and error events and its playback start, pause,
 * resume and end.
 */
package ad.template.view;

import android.view.View;

public interface VideoAdListener {
    void onAdClose();

    void onAdClick(View view);

    void onAdOpen(View view, String message);

    void onAdError(View view, String message);

    void onVideoEnd();

    void onVideoPause();

    void onVideoResume();

    void onVideoStart();
}
