/*
 * Gives two checks on ad info for interstitial templates, and both return false for null input.
 * isSupportedTemplate compares the raw template-type string with a fixed set of decoded values.
 * isCdTemplate maps the info to an InterstitialTemplateType and accepts only the four CD variants
 * listed in its switch.
 */
package app.util;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

public class InterstitialTemplateChecker {
    public static boolean isSupportedTemplate(BaseAdInfo info) {
        if (info == null) {
            return false;
        }
        String templateType = info.getTemplateType();
        // A null or empty template type is rejected before any comparison.
        if (TextUtils.isEmpty(templateType)) {
            return false;
        }
        boolean supported;
        // String.equals is exact and case-sensitive, so any template type outside these eight
        // decoded values is unsupported.
        if (templateType.equals(StringDecoder.decode(new byte[0], 181))
                || templateType.equals(StringDecoder.decode(new byte[0], 125))
                || templateType.equals(StringDecoder2.decode(new byte[0], 192))
                || templateType.equals(StringDecoder2.decode(new byte[0], 157))
                || templateType.equals(StringDecoder2.decode(new byte[0], 84))
                || templateType.equals(StringDecoder2.decode(new byte[0], 109))
                || templateType.equals(StringDecoder2.decode(new byte[0], 233))
                || templateType.equals(StringDecoder2.decode(new byte[0], 219))) {
            supported = true;
        } else {
            supported = false;
        }
        return supported;
    }

    public static boolean isCdTemplate(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }
        InterstitialTemplateType templateType = InterstitialTemplateType.typeOf(baseAdInfo);
        // Switching on a null enum throws NullPointerException, so a null result from typeOf has
        // to be caught here and treated as not a CD template.
        if (templateType == null) {
            return false;
        }
        switch (templateType) {
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
                return true;
            default: return false;
        }

    }
}
