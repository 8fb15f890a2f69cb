/*
 * Plain data holder with public fields and no behaviour.
 */
package app.notice;

/**
 * 下载通知的信息（网页里的文件下载）
 */
public class PushMessage {
    public int visible;
    public int count;
    public int sound;
    public int version;
    public String subtitle;
    public String url;
}
