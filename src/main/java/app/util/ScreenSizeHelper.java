/*
 * Static helpers that turn string keys into layout decisions for Android views: a yes/no check, a
 * resource id from ResourceIds.getIdId, a pixel padding or margin, a screen side from DeviceInfo,
 * or a 16:9 size pair. Every key-based method switches on the key's hashCode and then confirms
 * with equals against a string from StringDecoder or StringDecoder2, so a different string that
 * shares the hash is still treated as unmatched. The confirmed case becomes a small match number,
 * or a dp value, which a second step maps to the result. Several methods test the same hash groups
 * (-791633793 to -791633786 and 1733928081 to 1733928088), but each decodes its own comparison
 * strings. No state is kept between calls, so the methods can be called in any order.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.overlay.ExposureChecker;

import app.sdk.core.base.common.utils.device.DeviceInfo;
import app.net.ImageUtils;
import codec.strings.StringDecoder;
import codec.strings.StringDecoder2;

/**
 * Holds only static methods and no fields; each call works from its arguments and the values it
 * looks up.
 */
public class ScreenSizeHelper {
    // whether at least the given share of the view shows on screen
    public static boolean isViewVisible(View view, double visibilityPct) {
        // A new ExposureChecker is built on every call, with the view as its only non-null
        // constructor argument, and the same view is passed again to its isViewVisible;
        // visibilityPct goes through unchanged.
        return new ExposureChecker(null, view, null).isViewVisible(view, visibilityPct);
    }

    /**
     * Returns true only for a non-empty key that none of the sixteen confirmed strings matches,
     * and false for both an empty or null key and a matched one. Callers therefore cannot tell an
     * empty key from a recognized one by this result alone.
     */
    public static boolean isUnrecognizedDevice(String problem_key) {
        if (TextUtils.isEmpty(problem_key)) {
            return false;
        }

        boolean recognizedDevice = false;
        problem_key.hashCode();
        // The hashCode picks one candidate string, and equals against that string decides the
        // flag; a key whose hash hits no case leaves recognizedDevice false, so the method returns
        // true.
        switch (problem_key.hashCode()) {
            case -791633793:
                recognizedDevice = problem_key.equals(StringDecoder.decode(new byte[]{}, 42));
                break;
            case -791633792:
                recognizedDevice = problem_key.equals(StringDecoder2.decode(new byte[]{}, 158));
                break;
            case -791633791:
                recognizedDevice = problem_key.equals(StringDecoder2.decode(new byte[]{}, 156));
                break;
            case -791633790:
                recognizedDevice = problem_key.equals(StringDecoder2.decode(new byte[]{}, 52));
                break;
            case -791633789:
                recognizedDevice = problem_key.equals(StringDecoder2.decode(new byte[]{}, 190));
                break;
            case -791633788:
                recognizedDevice = problem_key.equals(StringDecoder.decode(new byte[]{}, 80));
                break;
            case -791633787:
                recognizedDevice = problem_key.equals(StringDecoder2.decode(new byte[]{}, 239));
                break;
            case -791633786:
                recognizedDevice = problem_key.equals(StringDecoder.decode(new byte[]{}, 73));
                break;
            case 1733928081:
                recognizedDevice = problem_key.equals(StringDecoder2.decode(new byte[]{}, 238));
                break;
            case 1733928082:
                recognizedDevice = problem_key.equals(StringDecoder2.decode(new byte[]{}, 144));
                break;
            case 1733928083:
                recognizedDevice = problem_key.equals(StringDecoder.decode(new byte[]{}, 184));
                break;
            case 1733928084:
                recognizedDevice = problem_key.equals(StringDecoder.decode(new byte[]{}, 236));
                break;
            case 1733928085:
                recognizedDevice = problem_key.equals(StringDecoder2.decode(new byte[]{}, 239));
                break;
            case 1733928086:
                recognizedDevice = problem_key.equals(StringDecoder2.decode(new byte[]{}, 245));
                break;
            case 1733928087:
                recognizedDevice = problem_key.equals(StringDecoder2.decode(new byte[]{}, 56));
                break;
            case 1733928088:
                recognizedDevice = problem_key.equals(StringDecoder.decode(new byte[]{}, 118));
                break;
            default:
                break;
        }
        // The flag is negated, so a match here makes the method return false.
        return !recognizedDevice;
    }

    /**
     * Resolves a resource id in two steps: the key's hash and an equals check give a match number
     * from 0 to 15, or -1 when nothing matches. That number then picks one of four key strings,
     * and the chosen string is passed to ResourceIds.getIdId.
     */
    public static int resolveOrientationKey(String device_product) {
        if (TextUtils.isEmpty(device_product)) {
            // Empty or null input skips both switches and uses its own lookup string, which is
            // decoded separately from the default branch below.
            return ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 152));
        }
        // -1 marks "no confirmed match"; it can only reach the default branch of the second
        // switch.
        int match = -1;
        switch (device_product.hashCode()) {
            case -791633793:
                if (device_product.equals(StringDecoder.decode(new byte[]{}, 179))) {
                    match = 1;
                }
                break;
            case -791633792:
                if (device_product.equals(StringDecoder2.decode(new byte[]{}, 20))) {
                    match = 2;
                }
                break;
            case -791633791:
                if (device_product.equals(StringDecoder.decode(new byte[]{}, 200))) {
                    match = 5;
                }
                break;
            case -791633790:
                if (device_product.equals(StringDecoder2.decode(new byte[]{}, 140))) {
                    match = 6;
                }
                break;
            case -791633789:
                if (device_product.equals(StringDecoder.decode(new byte[]{}, 56))) {
                    match = 11;
                }
                break;
            case -791633788:
                if (device_product.equals(StringDecoder.decode(new byte[]{}, 128))) {
                    match = 12;
                }
                break;
            case -791633787:
                if (device_product.equals(StringDecoder2.decode(new byte[]{}, 108))) {
                    match = 13;
                }
                break;
            case -791633786:
                if (device_product.equals(StringDecoder.decode(new byte[]{}, 78))) {
                    match = 14;
                }
                break;
            case 1733928081:
                if (device_product.equals(StringDecoder2.decode(new byte[]{}, 232))) {
                    match = 15;
                }
                break;
            case 1733928082:
                if (device_product.equals(StringDecoder.decode(new byte[]{}, 53))) {
                    match = 0;
                }
                break;
            case 1733928083:
                if (device_product.equals(StringDecoder.decode(new byte[]{}, 142))) {
                    match = 3;
                }
                break;
            case 1733928084:
                if (device_product.equals(StringDecoder2.decode(new byte[]{}, 10))) {
                    match = 4;
                }
                break;
            case 1733928085:
                if (device_product.equals(StringDecoder.decode(new byte[]{}, 102))) {
                    match = 7;
                }
                break;
            case 1733928086:
                if (device_product.equals(StringDecoder.decode(new byte[]{}, 108))) {
                    match = 8;
                }
                break;
            case 1733928087:
                if (device_product.equals(StringDecoder2.decode(new byte[]{}, 52))) {
                    match = 9;
                }
                break;
            case 1733928088:
                if (device_product.equals(StringDecoder.decode(new byte[]{}, 5))) {
                    match = 10;
                }
                break;
            default:
                break;
        }
        String orientation_key;
        // Only 0, 1 and 2 each get their own key. For example, a string confirmed under hash
        // 1733928082 sets match 0 and selects the first key.
        switch (match) {
            case 0:
                orientation_key = StringDecoder2.decode(new byte[]{}, 10);
                break;
            case 1:
                orientation_key = StringDecoder2.decode(new byte[]{}, 49);
                break;
            case 2:
                orientation_key = StringDecoder.decode(new byte[]{}, 64);
                break;
            // Twelve match numbers, from 3 to 14, share one key, so which of those hash cases
            // matched does not change the resulting id.
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                orientation_key = StringDecoder.decode(new byte[]{}, 66);
                break;
            // Reached by -1 and also by 15, the value set under hash 1733928081; a confirmed match
            // there gives the same id as an unknown key.
            default:
                orientation_key = StringDecoder2.decode(new byte[]{}, 130);
                break;
        }
        return ResourceIds.getIdId(orientation_key);
    }

    /**
     * Like isUnrecognizedDevice but over six hash cases: the result is true only for a non-empty
     * key that none of the six confirmed strings matches, and false for empty input or a match.
     */
    public static boolean isNotSpecialScreen(String pr) {
        if (TextUtils.isEmpty(pr)) {
            return false;
        }

        boolean isSpecialDevice = false;
        pr.hashCode();
        switch (pr.hashCode()) {
            case -158236773:
                isSpecialDevice = pr.equals(StringDecoder.decode(new byte[]{}, 60));
                break;
            case -158236772:
                isSpecialDevice = pr.equals(StringDecoder.decode(new byte[]{}, 53));
                break;
            case -158236771:
                isSpecialDevice = pr.equals(StringDecoder2.decode(new byte[]{}, 104));
                break;
            case 543108269:
                isSpecialDevice = pr.equals(StringDecoder2.decode(new byte[]{}, 66));
                break;
            case 543108270:
                isSpecialDevice = pr.equals(StringDecoder.decode(new byte[]{}, 49));
                break;
            case 543108271:
                isSpecialDevice = pr.equals(StringDecoder.decode(new byte[]{}, 255));
                break;
            default:
                break;
        }
        // The method returns false when the key matches, which is the reverse of what the flag
        // name reads as.
        return !isSpecialDevice;
    }

    /**
     * Maps a key to one of three lookup strings for ResourceIds.getIdId. Six hash cases give match
     * 0 to 5, but only 0, 1 and 2 change the outcome, and empty or null input has its own lookup
     * string.
     */
    public static int resolveDensityKey(String pixel_rate_key) {
        if (TextUtils.isEmpty(pixel_rate_key)) {
            return ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 141));
        }
        int match = -1;
        switch (pixel_rate_key.hashCode()) {
            case -158236773:
                if (pixel_rate_key.equals(StringDecoder.decode(new byte[]{}, 134))) {
                    match = 0;
                }
                break;
            case -158236772:
                if (pixel_rate_key.equals(StringDecoder2.decode(new byte[]{}, 206))) {
                    match = 1;
                }
                break;
            case -158236771:
                if (pixel_rate_key.equals(StringDecoder.decode(new byte[]{}, 190))) {
                    match = 2;
                }
                break;
            case 543108269:
                if (pixel_rate_key.equals(StringDecoder.decode(new byte[]{}, 95))) {
                    match = 3;
                }
                break;
            case 543108270:
                if (pixel_rate_key.equals(StringDecoder2.decode(new byte[]{}, 172))) {
                    match = 4;
                }
                break;
            case 543108271:
                if (pixel_rate_key.equals(StringDecoder2.decode(new byte[]{}, 59))) {
                    match = 5;
                }
                break;
            default:
                break;
        }
        String densityType;
        // Matches 0 and 1, under hashes -158236773 and -158236772, share the first string.
        if (match == 0 || match == 1) {
            densityType = StringDecoder.decode(new byte[]{}, 74);
        } else if (match == 2) {
            densityType = StringDecoder.decode(new byte[]{}, 102);
        } else {
            // Covers match 3, 4 and 5 together with -1, so keys confirmed under the 543108269 to
            // 543108271 hashes resolve the same as unknown keys.
            densityType = StringDecoder.decode(new byte[]{}, 69);
        }
        return ResourceIds.getIdId(densityType);
    }

    /**
     * Same negated-flag pattern as the other boolean checks, over the five hashes -336959851 to
     * -336959847: the result is true only for a non-empty unmatched key, and false for empty input
     * or a match.
     */
    public static boolean isNotCompactKey(String key_flags) {
        if (TextUtils.isEmpty(key_flags)) {
            return false;
        }

        boolean compactKey = false;
        key_flags.hashCode();
        switch (key_flags.hashCode()) {
            case -336959851:
                compactKey = key_flags.equals(StringDecoder2.decode(new byte[]{}, 190));
                break;
            case -336959850:
                compactKey = key_flags.equals(StringDecoder.decode(new byte[]{}, 223));
                break;
            case -336959849:
                compactKey = key_flags.equals(StringDecoder2.decode(new byte[]{}, 172));
                break;
            case -336959848:
                compactKey = key_flags.equals(StringDecoder.decode(new byte[]{}, 202));
                break;
            case -336959847:
                compactKey = key_flags.equals(StringDecoder2.decode(new byte[]{}, 67));
                break;
            default:
                break;
        }
        return !compactKey;
    }

    /**
     * Converts a key into a padding in pixels. The eight hash cases form four pairs that share a
     * dp size: 295, 190, 60 and 12. The result is twice the ImageUtils.dp2px conversion of that
     * size, or 0 when the key is empty, null or unmatched.
     */
    public static int getPaddingForKey(Context context, String key_density) {
        if (TextUtils.isEmpty(key_density)) {
            return 0;
        }
        int margin_dp = 0;

        key_density.hashCode();
        // Adjacent hashes come in pairs, for example -791633789 and -791633788, which both give
        // 295 dp; only the confirmed equals sets margin_dp, so a hash hit with a different string
        // leaves it at 0.
        switch (key_density.hashCode()) {
            case -791633789:
                if (key_density.equals(StringDecoder2.decode(new byte[]{}, 77))) {
                    margin_dp = 295;
                }
                break;
            case -791633788:
                if (key_density.equals(StringDecoder.decode(new byte[]{}, 145))) {
                    margin_dp = 295;
                }
                break;
            case -791633787:
                if (key_density.equals(StringDecoder2.decode(new byte[]{}, 210))) {
                    margin_dp = 190;
                }
                break;
            case -791633786:
                if (key_density.equals(StringDecoder2.decode(new byte[]{}, 236))) {
                    margin_dp = 190;
                }
                break;
            case 1733928085:
                if (key_density.equals(StringDecoder.decode(new byte[]{}, 244))) {
                    margin_dp = 60;
                }
                break;
            case 1733928086:
                if (key_density.equals(StringDecoder2.decode(new byte[]{}, 138))) {
                    margin_dp = 60;
                }
                break;
            case 1733928087:
                if (key_density.equals(StringDecoder.decode(new byte[]{}, 142))) {
                    margin_dp = 12;
                }
                break;
            case 1733928088:
                if (key_density.equals(StringDecoder.decode(new byte[]{}, 30))) {
                    margin_dp = 12;
                }
                break;
            default:
                break;
        }
        // Unknown keys get no padding
        if (margin_dp == 0) {
            return 0;
        }
        // The dp2px result is doubled, for example a 12 dp key returns 2 * dp2px(context, 12). The
        // doubling happens after the conversion, so any rounding inside dp2px is doubled too.
        return 2 * ImageUtils.dp2px(context, margin_dp);

    }

    /**
     * Built like getPaddingForKey over the same eight hash cases, but the dp sizes run the other
     * way: the hash pairs given 295 and 190 there get 10 and 60 here, and the pairs given 60 and
     * 12 there get 177 and 270.
     */
    public static int getMarginForKey(Context context, String key_drawable) {
        if (TextUtils.isEmpty(key_drawable)) {
            return 0;
        }
        int margin_dp = 0;

        key_drawable.hashCode();
        switch (key_drawable.hashCode()) {
            case -791633789:
                if (key_drawable.equals(StringDecoder.decode(new byte[]{}, 246))) {
                    margin_dp = 10;
                }
                break;
            case -791633788:
                if (key_drawable.equals(StringDecoder.decode(new byte[]{}, 238))) {
                    margin_dp = 10;
                }
                break;
            case -791633787:
                if (key_drawable.equals(StringDecoder.decode(new byte[]{}, 97))) {
                    margin_dp = 60;
                }
                break;
            case -791633786:
                if (key_drawable.equals(StringDecoder.decode(new byte[]{}, 120))) {
                    margin_dp = 60;
                }
                break;
            case 1733928085:
                if (key_drawable.equals(StringDecoder2.decode(new byte[]{}, 58))) {
                    margin_dp = 177;
                }
                break;
            case 1733928086:
                if (key_drawable.equals(StringDecoder.decode(new byte[]{}, 5))) {
                    margin_dp = 177;
                }
                break;
            case 1733928087:
                if (key_drawable.equals(StringDecoder2.decode(new byte[]{}, 19))) {
                    margin_dp = 270;
                }
                break;
            case 1733928088:
                if (key_drawable.equals(StringDecoder2.decode(new byte[]{}, 109))) {
                    margin_dp = 270;
                }
                break;
            default:
                break;
        }
        // Unknown keys get no margin
        if (margin_dp == 0) {
            return 0;
        }
        // Doubled after conversion, so a 270 dp key yields 2 * dp2px(context, 270), and a context
        // is only needed once a key has matched.
        return 2 * ImageUtils.dp2px(context, margin_dp);

    }

    /**
     * Returns the shorter screen side for keys confirmed as match 0 to 3, under hashes 1733928085
     * to 1733928088, and the longer side for every other key. Unlike the resolve methods, there is
     * no empty check, so an empty key simply falls to the longer side.
     */
    public static int getWidthForKey(Context context, String key) {
        int match = -1;
        // key must not be null: calling hashCode on null throws NullPointerException before any
        // check runs.
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 54))) {
                    match = 4;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder.decode(new byte[]{}, 37))) {
                    match = 5;
                }
                break;
            case -791633787:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 169))) {
                    match = 6;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 147))) {
                    match = 7;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 112))) {
                    match = 0;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 79))) {
                    match = 1;
                }
                break;
            case 1733928087:
                if (key.equals(StringDecoder.decode(new byte[]{}, 110))) {
                    match = 2;
                }
                break;
            case 1733928088:
                if (key.equals(StringDecoder.decode(new byte[]{}, 234))) {
                    match = 3;
                }
                break;
            default:
                break;
        }
        // Matches 4 to 7 fall through here together with -1, so the longer side is also the
        // fallback for unknown keys.
        if (match != 0 && match != 1 && match != 2 && match != 3) {
            return DeviceInfo.getMaxScreenSide(context);
        }
        return DeviceInfo.getMinScreenSide(context);
    }

    /**
     * Mirrors getWidthForKey over the same hash groups: match 0 to 3 gets the longer side and
     * everything else gets the shorter one. Keys confirmed in both methods under the same hashes
     * therefore get sides that differ, though each method decodes its own strings. A null key
     * throws at hashCode, as in getWidthForKey.
     */
    public static int getHeightForKey(Context context, String key) {
        int match = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 255))) {
                    match = 4;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 87))) {
                    match = 5;
                }
                break;
            case -791633787:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 121))) {
                    match = 6;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder.decode(new byte[]{}, 95))) {
                    match = 7;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder.decode(new byte[]{}, 41))) {
                    match = 0;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 200))) {
                    match = 1;
                }
                break;
            case 1733928087:
                if (key.equals(StringDecoder.decode(new byte[]{}, 199))) {
                    match = 2;
                }
                break;
            case 1733928088:
                if (key.equals(StringDecoder.decode(new byte[]{}, 206))) {
                    match = 3;
                }
                break;
            default:
                break;
        }
        // Unknown keys and matches 4 to 7 take the shorter side, the opposite of the width
        // fallback.
        if (match != 0 && match != 1 && match != 2 && match != 3) {
            return DeviceInfo.getMinScreenSide(context);
        }
        return DeviceInfo.getMaxScreenSide(context);
    }

    /**
     * Only two lookup strings are possible: one for match 0 or 1, under hashes -791633791 and
     * -791633790, and one for everything else. Empty or null input uses a third string of its own.
     */
    public static int resolveScaleKey(String device_decide) {
        if (TextUtils.isEmpty(device_decide)) {
            return ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 199));
        }
        int match = -1;
        switch (device_decide.hashCode()) {
            case -791633791:
                if (device_decide.equals(StringDecoder.decode(new byte[]{}, 229))) {
                    match = 0;
                }
                break;
            case -791633790:
                if (device_decide.equals(StringDecoder.decode(new byte[]{}, 161))) {
                    match = 1;
                }
                break;
            case 1733928083:
                if (device_decide.equals(StringDecoder.decode(new byte[]{}, 77))) {
                    match = 2;
                }
                break;
            case 1733928084:
                if (device_decide.equals(StringDecoder.decode(new byte[]{}, 79))) {
                    match = 3;
                }
                break;
            default:
                break;
        }
        String scale_key;
        // Matches 2 and 3 are computed but land in the else branch together with -1, so they
        // resolve like unmatched keys.
        if (match == 0 || match == 1) {
            scale_key = StringDecoder2.decode(new byte[]{}, 82);
        } else {
            scale_key = StringDecoder.decode(new byte[]{}, 130);
        }
        return ResourceIds.getIdId(scale_key);
    }

    /**
     * Five hash cases, -336959851 to -336959847, produce match numbers out of hash order. For
     * example, -336959847 sets 2 and -336959848 sets 3, so the grouping below follows the match
     * number, not the hash.
     */
    public static int resolveQualityKey(String shooting_mode_key) {
        if (TextUtils.isEmpty(shooting_mode_key)) {
            return ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 140));
        }
        int match = -1;
        switch (shooting_mode_key.hashCode()) {
            case -336959851:
                if (shooting_mode_key.equals(StringDecoder2.decode(new byte[]{}, 145))) {
                    match = 4;
                }
                break;
            case -336959850:
                if (shooting_mode_key.equals(StringDecoder.decode(new byte[]{}, 58))) {
                    match = 0;
                }
                break;
            case -336959849:
                if (shooting_mode_key.equals(StringDecoder2.decode(new byte[]{}, 210))) {
                    match = 1;
                }
                break;
            case -336959848:
                if (shooting_mode_key.equals(StringDecoder.decode(new byte[]{}, 170))) {
                    match = 3;
                }
                break;
            case -336959847:
                if (shooting_mode_key.equals(StringDecoder2.decode(new byte[]{}, 156))) {
                    match = 2;
                }
                break;
            default:
                break;
        }
        String s;
        // Match 0 gets its own string, 1 and 2 share one, and 3 gets its own; empty input never
        // reaches this switch.
        switch (match) {
            case 0:
                s = StringDecoder2.decode(new byte[]{}, 56);
                break;
            case 1:
            case 2:
                s = StringDecoder.decode(new byte[]{}, 92);
                break;
            case 3:
                s = StringDecoder2.decode(new byte[]{}, 44);
                break;
            // Catches both -1 and 4, so a key confirmed under hash -336959851 resolves the same as
            // an unknown key.
            default:
                s = StringDecoder2.decode(new byte[]{}, 163);
                break;
        }
        return ResourceIds.getIdId(s);
    }

    /**
     * Sixteen hash cases set match numbers 0 to 15. Only 0 to 7 pick special strings, in pairs, so
     * at most five distinct strings reach ResourceIds.getIdId from the second switch, plus a
     * separate one for empty or null input.
     */
    public static int resolveDimensionKey(String range_key) {
        if (TextUtils.isEmpty(range_key)) {
            return ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 182));
        }
        int match = -1;
        switch (range_key.hashCode()) {
            case -791633793:
                if (range_key.equals(StringDecoder2.decode(new byte[]{}, 185))) {
                    match = 10;
                }
                break;
            case -791633792:
                if (range_key.equals(StringDecoder.decode(new byte[]{}, 116))) {
                    match = 11;
                }
                break;
            case -791633791:
                if (range_key.equals(StringDecoder.decode(new byte[]{}, 55))) {
                    match = 14;
                }
                break;
            case -791633790:
                if (range_key.equals(StringDecoder2.decode(new byte[]{}, 14))) {
                    match = 15;
                }
                break;
            case -791633789:
                if (range_key.equals(StringDecoder2.decode(new byte[]{}, 64))) {
                    match = 1;
                }
                break;
            case -791633788:
                if (range_key.equals(StringDecoder2.decode(new byte[]{}, 103))) {
                    match = 3;
                }
                break;
            case -791633787:
                if (range_key.equals(StringDecoder2.decode(new byte[]{}, 243))) {
                    match = 5;
                }
                break;
            case -791633786:
                if (range_key.equals(StringDecoder2.decode(new byte[]{}, 249))) {
                    match = 7;
                }
                break;
            case 1733928081:
                if (range_key.equals(StringDecoder2.decode(new byte[]{}, 242))) {
                    match = 8;
                }
                break;
            case 1733928082:
                if (range_key.equals(StringDecoder.decode(new byte[]{}, 21))) {
                    match = 9;
                }
                break;
            case 1733928083:
                if (range_key.equals(StringDecoder.decode(new byte[]{}, 165))) {
                    match = 12;
                }
                break;
            case 1733928084:
                if (range_key.equals(StringDecoder2.decode(new byte[]{}, 145))) {
                    match = 13;
                }
                break;
            case 1733928085:
                if (range_key.equals(StringDecoder2.decode(new byte[]{}, 96))) {
                    match = 0;
                }
                break;
            case 1733928086:
                if (range_key.equals(StringDecoder.decode(new byte[]{}, 139))) {
                    match = 2;
                }
                break;
            case 1733928087:
                if (range_key.equals(StringDecoder.decode(new byte[]{}, 125))) {
                    match = 4;
                }
                break;
            case 1733928088:
                if (range_key.equals(StringDecoder.decode(new byte[]{}, 248))) {
                    match = 6;
                }
                break;
            default:
                break;
        }
        String d_key;
        // Pairs mix the two hash groups. For example, match 0 comes from 1733928085 and match 1
        // from -791633789, and both give the same string.
        switch (match) {
            case 0:
            case 1:
                d_key = StringDecoder2.decode(new byte[]{}, 208);
                break;
            case 2:
            case 3:
                d_key = StringDecoder.decode(new byte[]{}, 13);
                break;
            case 4:
            case 5:
                d_key = StringDecoder2.decode(new byte[]{}, 38);
                break;
            case 6:
            case 7:
                d_key = StringDecoder2.decode(new byte[]{}, 40);
                break;
            // Matches 8 to 15 and -1 all end here, so the eight hash cases that set those numbers
            // do not change the result.
            default:
                d_key = StringDecoder2.decode(new byte[]{}, 230);
                break;
        }
        return ResourceIds.getIdId(d_key);
    }

    // Keeps a 16:9 ratio, deriving one side from the other with a minimum size per key group
    public static int[] computeScaledSize(String key, int width, int height) {
        // key must not be null, since hashCode is called on it directly. width and height are
        // copies, and the values in the returned two-element array are the only output, in the
        // order width then height.
        int match = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 191))) {
                    match = 2;
                }
                break;
            case -791633788:
                if (key.equals(StringDecoder.decode(new byte[]{}, 76))) {
                    match = 3;
                }
                break;
            case -791633787:
                if (key.equals(StringDecoder.decode(new byte[]{}, 39))) {
                    match = 6;
                }
                break;
            case -791633786:
                if (key.equals(StringDecoder.decode(new byte[]{}, 129))) {
                    match = 7;
                }
                break;
            case 1733928085:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 147))) {
                    match = 0;
                }
                break;
            case 1733928086:
                if (key.equals(StringDecoder.decode(new byte[]{}, 48))) {
                    match = 1;
                }
                break;
            case 1733928087:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 108))) {
                    match = 4;
                }
                break;
            case 1733928088:
                if (key.equals(StringDecoder.decode(new byte[]{}, 218))) {
                    match = 5;
                }
                break;
            default:
                break;
        }

        // Match 0 to 3 takes the else branch and keeps width as the given side. All other keys,
        // including unknown ones, keep height and derive width from it.
        if (match != 0 && match != 1 && match != 2 && match != 3) {
            if (match != 4 && match != 5) {
                // Match -1, 6 and 7 raise height to at least 1000, which gives a width of 1000 * 9
                // / 16 = 562 after integer division drops the .5.
                if (height < 1000) {
                    height = 1000;
                }
            } else if (height < 650) {
                // Match 4 or 5 uses the smaller floor of 650; a height of 600 becomes 650, and
                // width becomes 650 * 9 / 16 = 365.
                height = 650;
            }
            // The width comes out as 9/16 of the height, so this branch yields a size taller than
            // it is wide; the multiply happens before the divide, so heights above
            // Integer.MAX_VALUE / 9 wrap around.
            width = height * 9 / 16;
        } else {
            // Width is raised to at least 650 and kept as given above that, for example 800 stays
            // 800.
            if (width < 650) {
                width = 650;
            }
            // Height is derived from width, so 800 gives 800 * 9 / 16 = 450 and the 650 floor
            // gives 365 after truncation.
            height = width * 9 / 16;
        }

        // Any input height in this branch, or width in the other one, is overwritten by the
        // derived value, so only one of the two arguments affects the result for a given key.
        return new int[]{
                width, height
        };
    }

}
