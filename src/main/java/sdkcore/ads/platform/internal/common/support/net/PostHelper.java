/*
 * Sends a string body as a gzip-compressed HTTPS POST with 60-second timeouts and returns only the
 * status code. No response body is read; the input stream is closed only when a status code was
 * obtained. An empty body or any failure yields 0.
 */
package sdkcore.ads.platform.internal.common.support.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public class PostHelper {

    // Posts the body gzip-compressed; returns the response code, or 0 if nothing was sent or the request failed.
    public static int postGzipBody(String url, String body) {
        int resultResponseCode = 0;
        HttpsURLConnection connection = null;
        try {
            URL target = new URL(url);
            // An http URL gives a connection that is not HTTPS, so this cast throws; the catch
            // turns that into 0.
            connection = (HttpsURLConnection) target.openConnection();
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setRequestProperty("Connection", "close");
            connection.setUseCaches(false);
            // 60 * 1000 = 60000 ms for both read and connect timeouts.
            connection.setReadTimeout(60 * 1000);
            connection.setConnectTimeout(60 * 1000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // With a null or empty body nothing is written or requested, and 0 is returned.
            if (!TextUtils.isEmpty(body)) {
                // UTF-8 matches the charset declared in Content-Type.
                byte[] uploadData = body.getBytes("utf-8");
                GZIPOutputStream gzipStream = new GZIPOutputStream(connection.getOutputStream());
                gzipStream.write(uploadData);
                gzipStream.flush();
                // Closing writes the gzip trailer, so it must happen before the response code is
                // requested.
                gzipStream.close();

                resultResponseCode = connection.getResponseCode();
            }
        } catch (Exception e) {
            // After an exception the result stays 0, so callers cannot tell it apart from an empty
            // body.
            Log.w("NetworkUtils", "postWithoutResbody: ", e);
        } finally {
            if (connection != null) {
                // getInputStream throws IOException for error statuses; that is caught and printed
                // here.
                if (resultResponseCode != 0) {
                    try {
                        connection.getInputStream().close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Disconnects whenever a connection object exists, whether or not the request
                // succeeded.
                connection.disconnect();
            }
        }
        return resultResponseCode;
    }
}
