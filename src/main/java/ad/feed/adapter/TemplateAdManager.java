/*
 * Loads, stores and shows one mediation template ad per AdData request, keying its state by the
 * ad's id. postRequestAd routes the request through MainThreadRunner. It inflates a template
 * layout from the current activity and loads one ad into it. On success the ad is wrapped in an
 * AdHolder and saved in adItems. A view callback then stretches the layout, records the container
 * in containers and shows the ad with an AdInteractionListener. Dismissal, releaseAdView and
 * clearAdState drop the id's entries, and dismissal also destroys the SDK ad.
 */
package ad.feed.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.jjzx.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.common.util.text.codec.SecondaryStringDecoder;
import ad.common.util.text.codec.StringDecoder;
import ads.core.manager.event.AdEventHolder;
import sdk.ads.core.view.AdHolder;
import sdk.ads.core.view.base.AdViewApi;
import app.stats.report.SdkManager;
import app.device.util.MainThreadRunner;
import app.device.util.LogUtil;
import toast.ViewRemover;
import ads.core.lifecycle.AdData;
import ads.core.manager.lifecycle.AdManager;
import ads.core.lifecycle.ActivityHost;

import java.util.List;

public class TemplateAdManager
{

    /**
     * Re-read from SdkManager on every requestTemplateAd call; a null value ends that request with
     * a failure report.
     */
    public Activity activity;

    /**
     * 按AdData的id保存广告holder,SparseArray的key作为AdData的id
     */
    public SparseArray<AdHolder> adItems = new SparseArray<>();

    /**
     * 对布局分类
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();

    /**
     * Id of the ad the view callback last showed. It starts at -2, so any first id other than -2
     * counts as new.
     */
    public int lastRequestId = -2;

    /**
     * 注册广告源的dismiss回调，
     * 在dismiss后释放该模板广告引用。
     * @param adData   AdData，广告对象
     * @param templateAd 模板广告
     */
    public final void registerDismissCallback(final AdData adData, final MMTemplateAd templateAd)
    {

        // The listener captures both arguments. On dismissal it drops the ad's container entry and
        // destroys the SDK ad; adItems is not touched here.
        adData.addDismissListener(new AdData.DismissListener()
        {

            @Override
            public void onDismiss()
            {

                if (adData != null)
                {
                    containers.remove(adData.getAdId());
                }
                if (templateAd != null)
                {
                    templateAd.destroy();
                }
            }
        });
    }

    public final void displayTemplateAd(AdData adData, ViewGroup adView)
    {

        LogUtil.logNotice(StringDecoder.decode(new byte[] {}, 99),
                StringDecoder.decode(new byte[] {}, 15));
        // Each holder is shown once. It is fetched and then removed from adItems, so a later call
        // for the same id finds no holder.
        AdHolder adItem = adItems.get(adData.getAdId());
        adItems.remove(adData.getAdId());
        // Expects the holder's ad view to be the MMTemplateAd that loadTemplate stored with setAd.
        // The adView argument is not used.
        MMTemplateAd mmTemplateAd = (MMTemplateAd) adItem.getAdView();

        mmTemplateAd.showAd(new AdInteractionListener(this, adData));
    }

    /**
     * 对外接口，返回广告管理器是否具备权限
     * @param permissions String，权限Key
     * @return boolean
     */
    public boolean hasPermissions(String... permissions)
    {

        // Returns true for any keys passed, including none.
        return true;
    }

    public void postRequestAd(final AdData adData)
    {

        // requestTemplateAd inflates views, so the call is posted through MainThreadRunner.
        MainThreadRunner.runOnMainThread(new Runnable()
        {

            @Override
            public void run()
            {

                requestTemplateAd(adData);
            }
        });
    }

    public final void requestTemplateAd(AdData adData)
    {

        this.activity = SdkManager.sharedInstance().getActivity();
        // With no activity nothing can be inflated, so the request fails before any SDK object is
        // made.
        if (activity == null)
        {
            LogUtil.logDebug(StringDecoder.decode(new byte[] {}, 145),
                    StringDecoder.decode(new byte[] {}, 163));
            adData.reportFailure(StringDecoder.decode(new byte[] {}, 181),
                    StringDecoder.decode(new byte[] {}, 69), "", "");
            return;
        }

        String logDebug = StringDecoder.decode(new byte[] {}, 128)
                + adData.getSlotId();
        LogUtil.logNotice(SecondaryStringDecoder.decode(new byte[] {}, 42), logDebug);
        // Inflated with a null parent and never attached; only its na8 child goes on as the SDK's
        // template container.
        View viewContainer = activity.getLayoutInflater().inflate(
                R.layout.mi_template_msg, null, false);

        ViewGroup templateContainer = (ViewGroup) viewContainer
                .findViewById(R.id.na8);

        loadTemplate(activity, adData, templateContainer);
    }

    /**
     * 释放广告对象对应的广告布局
     * @param adData
     */
    public final void releaseAdView(AdData adData)
    {

        LogUtil.logNotice(SecondaryStringDecoder.decode(new byte[] {}, 166),
                StringDecoder.decode(new byte[] {}, 60));
        if (adData != null)
        {
            ViewGroup containerView = containers.get(adData.getAdId());
            ViewRemover.removeView(containerView);
            // The entry is removed after the view is handed to ViewRemover, so a repeat call for
            // this id gets null from get.
            containers.remove(adData.getAdId());
        }
    }

    /**
     * 提供给外部取消广告布局接口
     * @param adData
     */
    public void dismissAd(AdData adData)
    {

        releaseAdView(adData);
    }

    /**
     * 将AdData对象对应的父布局设置为填满父容器
     * @param adData 需要设置广告布局的广告对象
     */
    public final void fitLayoutToParent(AdData adData)
    {

        String containerName = adData
                .getContainerName();
        // Only containers whose name differs from this decoded constant are stretched; a matching
        // name keeps its current size.
        if (!SecondaryStringDecoder.decode(new byte[] {}, 111).equals(containerName))
        {
            // 需要填充父布局
            AdManager instance = AdManager.getInstance();
            FrameLayout parentLayout = instance
                    .getAdLayout(containerName);
            // The cast requires the AdManager layout's params to be FrameLayout.LayoutParams.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            parentLayout.setLayoutParams(params);
        }
    }

    public final void bindAdLoadCallback(
            final AdData adData, AdHolder adHolder)
    {

        adHolder.setViewCallback(new AdEventHolder.TemplateViewCallback()
        {

            @Override
            public void onViewReady(AdViewApi
                                            container, List<View> viewBinder, FrameLayout.LayoutParams p)
            {

                LogUtil.logNotice(SecondaryStringDecoder.decode(new byte[] {}, 127),
                        SecondaryStringDecoder.decode(new byte[] {},
                        241));
                // Shows each id only on its first onViewReady call. Repeats with the same id do
                // nothing until another id has been shown. Example: callbacks for ids 5, 5, 7 show
                // ad 5 once, then ad 7.
                if (lastRequestId != adData.getAdId())
                {
                    fitLayoutToParent(adData);

                    lastRequestId = adData.getAdId();
                    ViewGroup aligned = container.getContainer();
                    // Recorded before display so that releaseAdView and the dismiss listener can
                    // find and remove this container.
                    containers.put(adData.getAdId(), aligned);
                    displayTemplateAd(adData, aligned);
                }
            }
        });
    }

    public void onAdViewCreated(AdData adData, ActivityHost session)
    {

    }

    /**
     * 清空AdData对象对应的广告holder和布局
     * @param adData
     */
    public void clearAdState(AdData adData)
    {

        try
        {
            // SparseArray.remove on an absent key leaves the map unchanged, so clearing an id
            // twice has no further effect.
            int adId = adData.getAdId();
            adItems.remove(adId);
            containers.remove(adId);
        }
        catch (Exception e)
        {

        }
    }

    public final void loadTemplate(Activity activity, final AdData adData,
            final ViewGroup templateContainer)
    {

        LogUtil.logNotice(StringDecoder.decode(new byte[] {}, 63),
                StringDecoder.decode(new byte[] {}, 251));
        // A new MMAdTemplate is built for each request, and onCreate runs before load.
        MMAdTemplate mAdTemplate = new MMAdTemplate(activity, adData.getSlotId());
        mAdTemplate.onCreate();
        MMAdConfig adConfig = new MMAdConfig();

        // Asks for one ad with a 1080 wide by 1920 high image.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.adCount = 1;

        templateContainer.setPadding(1, 1, 1, 1);

        adConfig.setTemplateContainer(templateContainer);

        mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener()
        {

            @Override
            public void onTemplateAdLoadError(MMAdError error)
            {

                // 获取广告请求过程中遇到的异常
                String logDebug = SecondaryStringDecoder.decode(new byte[] {},
                        178) + error.errorCode
                        + StringDecoder.decode(new byte[] {},
                        178) + error.externalErrorCode
                        + SecondaryStringDecoder.decode(new byte[] {},
                        217) + error.errorMessage;
                LogUtil.logDebug(SecondaryStringDecoder.decode(new byte[] {}, 66),
                        logDebug);
                // Reported like onError in AdInteractionListener: empty second argument, numeric
                // code, then the external code and message joined. releaseAdView then drops any
                // container recorded for this id.
                adData.reportFailure(SecondaryStringDecoder.decode(new byte[] {},
                        231), "", String.valueOf(error.errorCode),
                        SecondaryStringDecoder.decode(new byte[] {},
                        104) + error.externalErrorCode
                                + SecondaryStringDecoder.decode(new byte[] {}, 7)
                                + error.errorMessage);
                //失败后删除广告
                releaseAdView(adData);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list)
            {

                String logDebug;
                // 获取广告返回的数据
                adData.markLoaded();
                // Only the first ad is used, which matches adCount 1. A null list, an empty list
                // or a null first element are each treated as no ad.
                if (list != null && list.size() > 0 && list.get(0) != null)
                {
                    MMTemplateAd mmTemplateAd = list.get(0);

                    AdHolder adHolder = new AdHolder(
                            SdkManager.sharedInstance().getApplication(), adData);
                    // The logo decoded from resources is copied into a mutable RGB_565 bitmap.
                    adHolder.setLogo(BitmapFactory.decodeResource(SdkManager.sharedInstance()
                            .getApplication().getResources(),
                            R.drawable.mi_adlogo)
                            .copy(Bitmap.Config.RGB_565, true));
                    adHolder.setAd(mmTemplateAd);
                    adHolder.setTag(SecondaryStringDecoder.decode(new byte[] {},
                            235));
                    adHolder.attachTo(templateContainer);

                    // The holder must be in adItems before the view callback can show it, because
                    // displayTemplateAd reads it from there.
                    adItems.put(adData.getAdId(), adHolder);
                    registerDismissCallback(adData, mmTemplateAd);
                    bindAdLoadCallback(adData, adHolder);
                    adData.setHolder(adHolder);

                    logDebug = StringDecoder.decode(new byte[] {},
                            208)
                            + adData.getAdId();
                    LogUtil.logNotice(StringDecoder.decode(new byte[] {}, 211),
                            logDebug);
                }
                else
                {
                    LogUtil.logDebug(SecondaryStringDecoder.decode(new byte[] {},
                            245),
                            StringDecoder.decode(new byte[] {}, 187));
                    adData.reportFailure(SecondaryStringDecoder.decode(new byte[] {}, 229),
                            StringDecoder.decode(new byte[] {}, 167), "", "");
                }
            }
        });
    }

}
