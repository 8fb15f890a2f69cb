// Stand-in for the ad mediation SDK (vendor AAR, not served): answers no fill.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int NO_FILL = -300;

    public int errorCode;
    public String externalErrorCode = "";
    public String errorMessage = "";

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
