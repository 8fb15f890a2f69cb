// Stand-in for the hot-patch runtime's host-info and key-value store hook.
package com.xiaomi.gamecenter.sdk.robust;

import java.util.HashMap;

public interface c {
    String a();

    String b();

    HashMap<String, String> c();

    String d();

    void a(String key, String value);

    String b(String key);

    void a(String key);
}
