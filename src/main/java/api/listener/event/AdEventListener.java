package api.listener.event;

/**
 * 广告事件（标记接口）
 */
public interface AdEventListener {
}
