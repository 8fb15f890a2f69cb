/*
 * Declares a logging contract of seven methods, each taking a tag and a message. Two of them also
 * take a Throwable.
 */
package sdk.common.log.api;

public interface Logger2 {



    /**
     * 普通 消息
     */
    void debug(String tags, String msg);


    /**
     *  消息 + 错误
     */
    void debugWithError(String tags, String msg, Throwable throwable);


    void info(String tag, String msg);


    /**
     *  消息 + 提示
     */
    void warn(String tags, String msg);


    void error(String tags, String msg);

     /**
     *  消息 + 错误 + 异常
     */
    void errorWithThrowable(String tag, String msg, Throwable throwable);

    void verbose(String tag, String msg);

}
