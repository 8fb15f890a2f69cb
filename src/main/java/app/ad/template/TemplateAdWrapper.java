/*
 * Loads one template ad through a shared network requester and later renders it into a view group.
 * loadAd stores the listener and sends a request whose callback takes the first returned ad,
 * passes its DSP weights to the listener, stores it in adInfo and reports success, or reports
 * failure for an empty list, a null first entry or a request error. showAd renders the stored
 * adInfo, so it needs a successful load first, and release tears the renderer down.
 */
package app.ad.template;

import app.ad.sdk.internal.core.template.render.TemplateUIController;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.error.AdErrorInfo;
import app.ads.AdLoadCallback;
import app.cache.net.NetworkRequester;
import app.net.model.RequestData;
import app.util.Log2;

import lib.text.codec.strings.decode.StringDecoder;
import lib.text.codec.strings.decode.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class TemplateAdWrapper {

  /**
   * Set only by dispatchAdLoaded; stays null until a load succeeds.
   */
  public BaseAdInfo adInfo;
  public TemplateUIController renderer = new TemplateUIController();
  /**
   * Stored by loadAd and read by every dispatch method; a later loadAd call replaces it.
   */
  public TemplateAd.TemplateAdLoadListener loadListener;

  public void loadAd(String posId, TemplateAd.TemplateAdLoadListener listener) {
    Log2.debugMessage(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 220));
    this.loadListener = listener;
    RequestData request = new RequestData();
    request.version = 1;
    request.name = posId;
    // The callback is handed over inside the request, so the result arrives whenever the requester
    // calls it.
    request.source = new AdLoadCallback() {
      @Override
      public void onLoaded(List<BaseAdInfo> list) {
          // Only the first entry is used; a null or empty list gives the same error as a null
          // first entry.
          if(list!=null && list.size()!=0){
              BaseAdInfo b = list.get(0);
              if (b==null){
                  dispatchLoadError(new AdErrorInfo(MimoAdError.ERROR_2001));
              }else {
                  Log2.debugMessage(StringDecoder2.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 34));
                  // Weights go out before dispatchAdLoaded, so the listener sees them before
                  // onAdLoaded and before adInfo is set.
                  dispatchDspWeight(b);
                  dispatchAdLoaded(b);
              }

          }else {
              dispatchLoadError(new AdErrorInfo(MimoAdError.ERROR_2001));
          }
      }

      @Override
      public void onFailed(AdErrorInfo error) {
        String str = StringDecoder.decode(new byte[]{}, 39) + error.getErrorCode();
        Log2.errorMessage(StringDecoder2.decode(new byte[]{}, 183), str);
        dispatchLoadError(error);
      }
    };
    // Returns right after handing off the request; results come only through the callback.
    NetworkRequester.getInstance().handle(request);
  }

  public void showAd(ViewGroup placement, TemplateAd.TemplateAdInteractionListener listener) {
    Log2.debugMessage(StringDecoder.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 30));
    // Passes whatever adInfo holds, which is null if no load has succeeded.
    renderer.renderAd(adInfo, placement, listener);
  }

  /**
   * The renderer is not recreated here, so showAd after release reuses the destroyed instance.
   */
  public void release() {
    Log2.debugMessage(StringDecoder2.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 16));
    if (renderer != null) {
      renderer.destroy();
    }
  }

  public final void dispatchLoadError(AdErrorInfo error) {
    String str = StringDecoder2.decode(new byte[]{}, 221) + error.getErrorCode() + StringDecoder2.decode(new byte[]{}, 15) + error.getErrorMessage();
    Log2.errorMessage(StringDecoder2.decode(new byte[]{}, 238), str);
    if (loadListener != null) {
      loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
    }
  }

  public final void dispatchAdLoaded(BaseAdInfo ad) {
    Log2.debugMessage(StringDecoder2.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 138));
    // Stored before the listener is told, so showAd called from onAdLoaded finds the ad.
    this.adInfo = ad;
    if (loadListener != null) {
      loadListener.onAdLoaded();
    }
  }

  // Hands the DSP weights to the load listener by reflection, only when the listener's class matches.
  public final void dispatchDspWeight(BaseAdInfo ad) {
    if (ad.getDspWeight() == null) {
      Log2.debugMessage(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 12));
      return;
    }

    try {
      // A null loadListener throws here, and the catch below only logs it.
      if (!loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{},  173))){
        return;
      }
      Class<?> clazz = Class.forName(StringDecoder2.decode(new byte[]{}, 154));
      // Looks up a public method taking one JSONArray; a missing class or method also falls into
      // the catch.
      Method method = clazz.getMethod(StringDecoder2.decode(new byte[]{},  30), JSONArray.class);
      method.setAccessible(true);
      method.invoke(loadListener, ad.getDspWeight());
    } catch (Exception e) {
      // Any reflection failure is logged and dropped, so the load still goes on to
      // dispatchAdLoaded.
      Log2.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{},  150), e);
    }
  }
}
