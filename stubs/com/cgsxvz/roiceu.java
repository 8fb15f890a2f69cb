// Stand-in for the app's native config library (no native library in the commit): the refresh has nothing to
// refresh.
package com.cgsxvz;

public class roiceu {

    public static void YuInEzyHYYmjgyBvCv() {
    }
}
