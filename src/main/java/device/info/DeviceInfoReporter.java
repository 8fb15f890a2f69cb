package device.info;

import android.content.Context;

import app.strings.StringDecoder;
import app.device.info.IdentifierHelper;

import org.json.JSONObject;

public class DeviceInfoReporter {

    /**
     * 构建并返回设备信息报告 JSON 数据。
     *
     * @param context 用于获取设备信息的上下文对象。
     * @return 包含设备信息的 JSONObject。
     */
    public static JSONObject buildReport(Context context) {
        JSONObject jsonObject = new JSONObject();
        putDeviceJson(context, jsonObject);
        putProviderId(context, jsonObject);
        putLoaderProviderId(context, jsonObject);
        return jsonObject;
    }

    /**
     * 将设备 JSON 数据放入传入的 JSONObject 中。
     *
     * @param context    用于获取设备信息的上下文。
     * @param jsonObject 要被更新的 JSONObject。
     */
    public static void putDeviceJson(Context context, JSONObject jsonObject) {
        String key = StringDecoder.decode(new byte[]{}, 105);
        try {
            jsonObject.put(
                    key,
                    DeviceIdProvider.buildDeviceJson(context)
            );
        } catch (Exception ignored) {
            // 忽略异常，不影响后续流程
        }
    }

    /**
     * 将 Provider ID 放入传入的 JSONObject 中。
     *
     * @param context    用于获取 Provider ID 的上下文。
     * @param jsonObject 要被更新的 JSONObject。
     */
    public static void putProviderId(Context context, JSONObject jsonObject) {
        String key = StringDecoder.decode(new byte[]{}, 160);
        try {
            jsonObject.put(
                    key,
                    DeviceIdProvider.fetchProviderId(context)
            );
        } catch (Exception ignored) {
            // 忽略异常，保持不影响后续逻辑
        }
    }

    /**
     * 将 Loader 的 Provider ID 放入传入的 JSONObject 中。
     *
     * @param context    用于获取 Loader 的 Provider ID 的上下文。
     * @param jsonObject 要被更新的 JSONObject。
     */
    public static void putLoaderProviderId(Context context, JSONObject jsonObject) {
        String key = StringDecoder.decode(new byte[]{}, 109);
        try {
            jsonObject.put(
                    key,
                    IdentifierHelper.getPrimaryId(context)
            );
        } catch (Exception ignored) {
            // 忽略异常，避免影响整体功能
        }
    }
}
