package app.device.util;

/**
 * Prefs 的另一名称（同一个存储）
 */
public class PreferenceStore extends Prefs {
}
