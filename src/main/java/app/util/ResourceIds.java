/*
 * Looks up resource ids by resource type and name in the app's own package, using the context from
 * AppContext. Each typed getter passes its own type string to getResourceId, so they differ only
 * in that string.
 */
package app.util;

import android.content.Context;

import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

/**
 * 功能描述：按资源类型和名称查找资源 id
 */
public class ResourceIds {
    public static int getIdId(String idName) {
        return getResourceId(StringDecoder2.decode(new byte[]{}, 210), idName);
    }

    public static int getDrawableId(String idName) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 85), idName);
    }

    /**
     * 在当前包中按类型和名称查找资源 id
     */
    public static int getResourceId(String resouceId, String idName) {
        Context context = AppContext.getContext();
        // getIdentifier returns 0 when no resource of that type and name exists, so callers must
        // check for 0 before using the id. The lookup goes by name at run time, which makes it
        // slower than a compiled R constant.
        int resId = context.getResources().getIdentifier(idName, resouceId, context.getPackageName());
        return resId;
    }

    public static int getAnimId(String idName) {
        return getResourceId(StringDecoder2.decode(new byte[]{}, 243), idName);
    }

    public static int getStringId(String idName) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 53), idName);
    }

    public static int getLayoutId(String idName) {
        return getResourceId(StringDecoder.decode(new byte[]{}, 37), idName);
    }

    public static int getViewId(String idName) {
        return getResourceId(StringDecoder2.decode(new byte[]{}, 168), idName);
    }
}
