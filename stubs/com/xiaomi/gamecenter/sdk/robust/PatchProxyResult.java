// Stand-in for the hot-patch runtime's result: isSupported stays false, so every method runs its own body.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
