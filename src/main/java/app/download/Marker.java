package app.download;

/**
 * 标记接口：可安装的下载任务
 */
public interface Marker {
}
