/*
 * Receives the mediation SDK's interaction callbacks for one shown template ad and passes them on
 * to the AdData it was built with. A click becomes a click notice on the ad, and a show becomes a
 * stats report. A render failure or an error becomes a failure report, with the error's code,
 * external code and message carried in the arguments. A dismissal is handed to DismissRunnable
 * through MainThreadRunner; the runnable reads the public adData field to release the layout and
 * send the close notice. The load callback only logs.
 */
package ad.feed.adapter;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.common.util.text.codec.SecondaryStringDecoder;
import ad.common.util.text.codec.StringDecoder;
import ad.report.AdStatsReporter;
import ads.core.lifecycle.AdData;
import app.device.util.LogUtil;
import app.device.util.MainThreadRunner;

public class AdInteractionListener implements MMTemplateAd.TemplateAdInteractionListener
{

    /**
     * Public so DismissRunnable can read the ad's container name and send its close notice through
     * this listener.
     */
    public final AdData adData;

    /**
     * The manager argument is not stored; only adData is kept.
     */
    public AdInteractionListener(TemplateAdManager adManager, AdData adData)
    {

        this.adData = adData;
    }

    @Override
    public void onAdClicked()
    {

        // 广告发生了点击事件
        LogUtil.logNotice(SecondaryStringDecoder.decode(new byte[] {}, 87),
                StringDecoder.decode(new byte[] {}, 205));
        adData.notifyClicked();
    }

    @Override
    public void onAdDismissed()
    {

        // 模板广告整区域关闭时的回调
        LogUtil.logNotice(SecondaryStringDecoder.decode(new byte[] {}, 100),
                SecondaryStringDecoder.decode(new byte[] {},
                254));
        // This listener is passed in so the runnable can reach adData.
        MainThreadRunner.runOnMainThread(new DismissRunnable(this));

    }

    @Override
    public void onAdLoaded()
    {

        // 广告加载后到展示的回调
        LogUtil.logNotice(SecondaryStringDecoder.decode(new byte[] {}, 43),
                StringDecoder.decode(new byte[] {}, 133));
    }

    @Override
    public void onAdRenderFailed()
    {

        // 广告渲染失败的回调
        LogUtil.logDebug(SecondaryStringDecoder.decode(new byte[] {},
                249),
                SecondaryStringDecoder.decode(new byte[] {}, 181));
        // A render failure has no SDK error object, so the third and fourth arguments are left as
        // empty strings.
        adData.reportFailure(SecondaryStringDecoder.decode(new byte[] {},
                130), SecondaryStringDecoder.decode(new byte[] {}, 101), "", "");
    }

    @Override
    public void onAdShow()
    {

        // 模板广告展示回调
        LogUtil.logNotice(SecondaryStringDecoder.decode(new byte[] {}, 25),
                StringDecoder.decode(new byte[] {}, 102));
        AdStatsReporter.reportAdInfo(adData);
    }

    @Override
    public void onError(MMAdError
                                error)
    {

        // 广告出错时的回调
        String logDebug = SecondaryStringDecoder.decode(new byte[] {},
                75) + error.errorCode
                + StringDecoder.decode(new byte[] {}, 2)
                + error.externalErrorCode + StringDecoder.decode(new byte[] {}, 76)
                + error.errorMessage;
        LogUtil.logDebug(SecondaryStringDecoder.decode(new byte[] {}, 188),
                logDebug);
        // The second argument is empty. The numeric errorCode becomes the code argument. The
        // external code and the message are joined, with decoded separators, into the last
        // argument.
        adData.reportFailure(SecondaryStringDecoder.decode(new byte[] {}, 232),
                "",
                String.valueOf(error.errorCode), StringDecoder.decode(new byte[] {},
                42) + error.externalErrorCode + SecondaryStringDecoder.decode(new byte[] {},
                197) + error.errorMessage);
    }
}
