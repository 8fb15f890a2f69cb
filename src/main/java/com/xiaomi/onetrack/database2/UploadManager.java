/*
 * Uploads stored events to a server in batches, with flush requests handed to a background handler
 * thread. The singleton is built on first getInstance call; its constructor starts a HandlerThread
 * and wraps that thread's Looper in an UploadRetryHandler, which post feeds with flush requests.
 * uploadBatch repeatedly pulls a batch from EventStore, sends it through sendRequest and deletes
 * the sent rows only after a successful reply. sendRequest serialises the JSON array, gzips it,
 * AES-encrypts it with a key derived from the first configured endpoint, posts the bytes and lets
 * handleResponse decide success from the reply's return code.
 */
package com.xiaomi.onetrack.database2;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.AesCrypto;
import com.xiaomi.onetrack.crypto.Codec;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.config.ConfigLoader;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.util.HexCodec;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SessionInfo;

import strings.decode.core.codec.text.StringDecoder;
import strings.decode.core.codec.text.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 负责上传数据到服务器的管理类
 */
public class UploadManager {
    public static final String UPLOAD_NAME = null;
    public static final String UPLOAD_PATH = null;
    public static final String UPLOAD_TYPE = null;
    private static final String RESPONSE_CODE = null;
    private static final String RESPONSE_MESSAGE = null;
    private static final String RESPONSE_DATA = null;
    /**
     * Assigned once by initThread in the constructor; post still checks it for null and only logs
     * when it is missing.
     */
    private UploadRetryHandler handler;

    public static UploadManager getInstance() {
        // The holder class is loaded on the first call here, so construction and the thread start
        // happen then and only once per class loader.
        return SingletonHolder.getInstance(); //将创建实例的操作交给SingletonHolder类来完成
    }

    public static class SingletonHolder {
        /**
         * JVM class initialisation guarantees this runs once without explicit locking.
         */
        private static final UploadManager INSTANCE = new UploadManager(); //静态内部类实现单例模式，保证线程安全

        private SingletonHolder() {
        }

        public static UploadManager getInstance() {
            return INSTANCE;
        }
    }

    private void initThread() {
        HandlerThread handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 167));
        // The thread must be started before getLooper, because HandlerThread.getLooper returns
        // null for a thread that was never started.
        handlerThread.start();
        handler = new UploadRetryHandler(handlerThread.getLooper());
    }

    private UploadManager() {
        initThread();
    }

    /**
     * 发送任务到上传队列
     *
     * @param flushReason 刷新原因
     * @param withDelay   是否带有延迟
     */
    public synchronized void post(int flushReason, boolean withDelay) {
        // Synchronized so concurrent callers hand requests to the handler one at a time; both
        // arguments pass through unchanged.
        if (handler != null) {
            handler.requestCheck(flushReason, withDelay);
        } else {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 119));
        }
    }

    /**
     * 处理服务器返回的数据
     */
    private boolean handleResponse(String response) {
        // Stays false for any code other than 0 and for replies that fail to parse, which makes
        // uploadBatch keep the rows for a later attempt.
        boolean success = false;
        try {
            JSONObject responseObj = new JSONObject(response);
            // optInt yields 0 when the field is absent or not numeric, so such a reply takes the
            // success branch.
            int returnCode = responseObj.optInt(StringDecoder2.decode(new byte[]{}, 179));
            if (returnCode == 0) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 61));
                ConfigLoader.submitObject(responseObj);
                success = true;
            } else if (returnCode == -3) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 49));
                ConfigManager.getInstance().fetchConfig();
            } else {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 25) + returnCode);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 222), e);
        }
        return success;
    }

    /**
     * 上传一批数据
     *
     * @param maxSizePerEvent 每次上传的最大数据量
     * @return true 当前没有待处理数据, 或者数据已经发送成功
     * false 上传失败
     */
    public boolean uploadBatch(int maxSizePerEvent) {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 231));
        // Each pass handles one batch; the call ends when the store is empty, a send fails,
        // nothing is deleted, or a batch marked isLast has been removed.
        while (true) {
            //尝试从数据库获取数据，最多maxSizePerEvent条
            EventBatch batch = EventStore.getInstance().fetchBatch(maxSizePerEvent);
            if (batch == null) { //当前没有待处理数据
                Logger2.debug(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 150) + maxSizePerEvent);
                return true;
            }

            // Captured before sending so exactly the rows that were sent are deleted afterwards.
            ArrayList<Long> ids = batch.ids;
            //发送数据
            boolean hasSent = sendRequest(batch.events);
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 104) + hasSent);

            if (!hasSent) { //请求发送失败(可能是网络错误)
                // The rows are not deleted, so the same events are fetched and sent again on a
                // later call.
                return false; //直接退出, 等待下一次上传
            }

            //发送成功，删除数据库中保存的这批数据
            int successCount = EventStore.getInstance().deleteByIds(ids);
            // Ends the call with true even though rows may remain; the new Throwable only records
            // the stack in the log.
            if (successCount == 0) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 175), new Throwable());
                return true;
            }
            if (batch.isLast) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 216) + maxSizePerEvent);
                return true;
            }
        }
    }

    /**
     * 发送上传请求
     *
     * @param eventData 数据
     * @return 处理结果, true - 成功
     */
    private boolean sendRequest(JSONArray eventData) {
        String apiUrl;
        // Any exception from the URL lookup, compression, encryption or HTTP post falls into the
        // catch below and leaves this false.
        boolean result = false;
        try {
            apiUrl = SessionInfo.getInstance().getUploadUrl();
            String jsonString = eventData.toString();
            Logger2.debug(StringDecoder2.decode(new byte[]{82, 84, 86, 90, 78, 108, 99, 122, 86, 105, 82, 104, 68, 50, 103, 66, 98, 119, 111, 61, 10}, 16), StringDecoder.decode(new byte[]{}, 13) + jsonString);
            // Compression runs before encryption; if gzip returns null, encrypt also returns null
            // and the length read below throws, which the catch turns into false.
            byte[] compressedData = gzip(jsonString);
            byte[] encryptedData = encrypt(compressedData);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 56) + jsonString.length() + StringDecoder.decode(new byte[]{}, 127) + encryptedData.length);

            String responseData = HttpHelper.postBytes(apiUrl, encryptedData);
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 222) + responseData);

            // A null or empty reply counts as failure without being parsed.
            if (!TextUtils.isEmpty(responseData)) {
                result = handleResponse(responseData);
            }
        } catch (Exception ex) { //处理汇报数据时出错
            Logger2.error(StringDecoder.decode(new byte[]{}, 125), StringDecoder2.decode(new byte[]{}, 188), ex);
        }
        return result;
    }

    /**
     * gzip压缩
     */
    private static byte[] gzip(String data) {
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gzip = null;
        byte[] bytData;
        try {
            // The initial buffer is sized to the uncompressed byte count; the stream grows if the
            // gzip output needs more.
            bos = new ByteArrayOutputStream(data.getBytes(StringDecoder2.decode(new byte[]{}, 139)).length);
            gzip = new GZIPOutputStream(bos);
            gzip.write(data.getBytes(StringDecoder.decode(new byte[]{}, 159)));
            // finish writes the gzip trailer into bos; reading the bytes before it would give an
            // incomplete stream.
            gzip.finish();
            bytData = bos.toByteArray();
        } catch (Exception error) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 244) + error.toString());
            return null;
        } finally {
            // Both streams are closed on every path, including the error path that returns null.
            HexCodec.closeQuietly(bos);
            HexCodec.closeQuietly(gzip);
        }
        return bytData;
    }

    /**
     * 加密数据
     *
     * @param data 输入数据
     * @return 加密后的数据
     */
    private byte[] encrypt(byte[] data) {
        // Receives the null that gzip returns on error and passes it on instead of encrypting.
        if (null == data) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 10));
            return null;
        }
        // The key is derived on every call from element 0 of getEndpoints; an empty array throws
        // here, and sendRequest catches it.
        return AesCrypto.encrypt(data, Codec.deriveKey(ConfigManager.getInstance().getEndpoints()[0]));
    }
}
