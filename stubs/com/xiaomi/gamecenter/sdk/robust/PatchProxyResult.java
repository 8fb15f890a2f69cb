// Stand-in for the hot-patch runtime's result: both flags stay false, so every method runs its own body.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
    public boolean a;
    public Object b;
}
