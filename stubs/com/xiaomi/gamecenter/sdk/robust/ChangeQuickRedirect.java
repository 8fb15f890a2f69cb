// Stand-in for the game-center SDK's hot-patch hook type; no patch is ever installed.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
