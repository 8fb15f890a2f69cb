// Stand-in for the pay SDK's result callback type (the SDK itself is not part of this build).
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onError(int code, String message);

    void onSuccess(String message);
}
