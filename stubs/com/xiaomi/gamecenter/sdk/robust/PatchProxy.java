// Stand-in for the hot-patch runtime: no patch applies, each call returns a fresh unsupported result.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object self, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodId, Class[] types, Class returnType) {
        return new PatchProxyResult();
    }
}
