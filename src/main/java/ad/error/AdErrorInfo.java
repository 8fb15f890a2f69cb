/*
 * Holds an ad request error as a code and message, defaulting to -1 and an empty string, and can
 * be filled from a MimoAdError.
 */
package ad.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

/**
 * 广告请求错误信息
 **/
public class AdErrorInfo {
    // 错误码
    public int errorCode = -1;
    // 错误信息
    public String errorMessage = "";

    public AdErrorInfo() {
    }

    /**
     * Copies the error's ERROR_CODE and ERROR_MSG fields, so a null error throws
     * NullPointerException.
     */
    public AdErrorInfo(MimoAdError error) {
        this.errorCode = error.ERROR_CODE;
        this.errorMessage = error.ERROR_MSG;
    }


    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
