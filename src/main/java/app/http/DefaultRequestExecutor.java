/*
 * Sends HTTP requests over HttpURLConnection and wraps the reply in an HttpResponse. A static
 * block installs a process-wide default HTTPS socket factory that builds sockets from a fresh
 * SSLContext and overrides their enabled protocols. executeRequest opens a connection through
 * openConnection2, which sets headers, method and timeouts, writes a form body for POST through
 * writeBody, and connects. It then follows at most one 301 or 302 redirect, logs the status, and
 * on HTTP 200 returns the body stream, gunzipped when the content encoding matches; any exception
 * yields null.
 */
package app.http;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.io.StreamUtils;
import app.util.AdConfig;
import app.util.LevelLogger;
import codec.StringDecoder;
import codec.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class DefaultRequestExecutor implements RequestExecutor {
    static {
        // Runs once at class load. The factory becomes the default for every HttpsURLConnection
        // created afterwards in the process, not only this executor's. If context creation throws,
        // the exception is printed and the platform default stays.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public SSLSocketFactory delegate;

                {
                    SSLContext context = SSLContext.getInstance(StringDecoder.decode(new byte[]{

                    }, 169));
                    // Null key managers, trust managers and random source make init fall back to
                    // the installed defaults.
                    context.init(null, null, null);
                    delegate = context.getSocketFactory();
                }

                // Each createSocket overload delegates to the context's factory and passes the
                // result through configureSocket, so every creation path gets the same protocol
                // list.
                @Override
                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    Socket socket = delegate.createSocket(host, port);
                    configureSocket(socket);
                    return socket;
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
                    Socket socket = delegate.createSocket(host, port, localHost, localPort);
                    configureSocket(socket);
                    return socket;
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws IOException {
                    Socket socket = delegate.createSocket(host, port);
                    configureSocket(socket);
                    return socket;
                }

                @Override
                public Socket createSocket(InetAddress address, int port,
                                           InetAddress localAddress, int localPort) throws IOException {
                    Socket socket = delegate.createSocket(address, port, localAddress, localPort);
                    configureSocket(socket);
                    return socket;

                }

                @Override
                public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                    Socket socket = delegate.createSocket(s, host, port, autoClose);
                    configureSocket(socket);
                    return socket;
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                // Only SSLSocket instances get their enabled protocols replaced; null and plain
                // sockets pass through unchanged.
                public final Socket configureSocket(Socket socket) {
                    if (socket != null && socket instanceof SSLSocket) {
                        ((SSLSocket) socket).setEnabledProtocols(new String[]{

                        });
                    }
                    return socket;
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Three times the configured base timeout, used as milliseconds by setConnectTimeout and
     * setReadTimeout.
     */
    public static final int DEFAULT_TIMEOUT = AdConfig.baseTimeout * 3;

    /**
     * Callers must null-check the result, since any exception returns null; a non-200 status gives
     * a response whose content stream is null.
     */
    public HttpResponse executeRequest(HttpRequest request, int timeout) {
        try {
            HttpURLConnection conn = openConnection2(request.a(), request, timeout);
            int responseCode = conn.getResponseCode();
            String responseMessage = conn.getResponseMessage();

            // The second connection's status is final even if it is another redirect. The target
            // comes from a response header read into location; if that header is absent, new URL
            // throws and the method returns null.
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = conn.getHeaderField(StringDecoder.decode(new byte[]{

                }, 17));
                // The first connection is released before reopening with the same request, so
                // headers and, for POST, the body are sent again.
                conn.disconnect();
                LevelLogger.info(StringDecoder2.decode(new byte[]{

                }, 0), StringDecoder2.decode(new byte[]{

                }, 237) + responseCode + StringDecoder.decode(new byte[]{

                }, 91) + responseMessage + StringDecoder.decode(new byte[]{

                }, 217) + location + StringDecoder.decode(new byte[]{

                }, 162));
                conn = openConnection2(location, request, timeout);
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
            }

            if (!TextUtils.isEmpty(responseMessage)) {
                LevelLogger.info(StringDecoder.decode(new byte[]{

                }, 228), StringDecoder.decode(new byte[]{

                }, 49) + responseCode + StringDecoder2.decode(new byte[]{

                }, 231) + responseMessage);
            } else {
                LevelLogger.info(StringDecoder2.decode(new byte[]{

                }, 139), StringDecoder2.decode(new byte[]{

                }, 219) + responseCode);
            }

            // Only exactly 200 counts, so other 2xx codes such as 204 are returned like failures,
            // without a body.
            if (responseCode != HttpsURLConnection.HTTP_OK) {
                return new HttpResponse(responseCode, responseMessage, 0, null);
            }

            InputStream in = conn.getInputStream();
            // The encoding is lowercased with the default locale before a substring match.
            // GZIPInputStream reads its header on construction, so a malformed body throws into
            // the catch and yields null.
            if (!TextUtils.isEmpty(conn.getContentEncoding())) {
                String encoding = conn.getContentEncoding().toLowerCase(Locale.getDefault());
                if (!TextUtils.isEmpty(encoding) && encoding.indexOf(StringDecoder.decode(new byte[]{

                }, 71)) >= 0) {
                    in = new GZIPInputStream(conn.getInputStream());
                }
            }
            // The connection is left open here; whoever receives the stream is responsible for
            // closing it.
            return new HttpResponse(responseCode, responseMessage, conn.getContentLength(), in);
        } catch (Exception e) {
            LevelLogger.errorWithThrowable(StringDecoder2.decode(new byte[]{

            }, 60), StringDecoder.decode(new byte[]{

            }, 227), e);
        }
        return null;
    }

    @Override
    public HttpResponse execute(HttpRequest request) {
        return executeRequest(request, DEFAULT_TIMEOUT);
    }

    /**
     * Must run before connect, because setDoOutput cannot change once connected. Pairs with a null
     * or empty key or value are skipped.
     */
    public final void writeBody(HttpURLConnection conn, HttpRequest request) {
        OutputStreamWriter writer = null;
        try {
            conn.setDoOutput(true);

            List<NonNullPair> params = request.f();
            if (params != null && params.size() > 0) {
                StringBuilder content = new StringBuilder();
                for (int i = 0; i < params.size(); i++) {
                    NonNullPair param = params.get(i);
                    // Each kept pair is appended as an encoded key, a joiner, an encoded value and
                    // a trailing separator; deleteCharAt below removes exactly one character of
                    // that final separator.
                    if (param != null && !TextUtils.isEmpty(param.first()) && !TextUtils.isEmpty(param.second())) {
                        content.append(URLEncoder.encode(param.first(), StringDecoder.decode(new byte[]{

                        }, 145)));
                        content.append(StringDecoder2.decode(new byte[]{

                        }, 107));
                        content.append(URLEncoder.encode(param.second(), StringDecoder.decode(new byte[]{

                        }, 77)));
                        content.append(StringDecoder.decode(new byte[]{

                        }, 187));
                    }
                }
                // drop the trailing separator
                if (content.length() > 0) {
                    content = content.deleteCharAt(content.length() - 1);
                }
                // If the list is null or empty nothing is written, though doOutput is already set;
                // if every pair was skipped, an empty body is still written.
                writer = new OutputStreamWriter(conn.getOutputStream());
                writer.write(content.toString());
                writer.flush();
            }
        } catch (Exception e) {
            // write failures are ignored
        } finally {
            // Also reached when the writer was never created, in which case it receives null.
            StreamUtils.closeQuietly(writer);
        }
    }

    /**
     * Headers are applied in list order; setRequestProperty replaces an earlier value for the same
     * key, so for a duplicate key the last value wins.
     */
    public final HttpURLConnection openConnection2(String url, HttpRequest httpRequest, int timeout) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

        List<NonNullPair> headers = httpRequest.b();
        if (headers != null) {
            for (NonNullPair header : headers) {
                conn.setRequestProperty(header.first(), header.second());
            }
        }

        conn.setRequestMethod(httpRequest.d() == HttpRequest.Method.GET ? StringDecoder.decode(new byte[]{

        }, 12) : StringDecoder.decode(new byte[]{

        }, 245));
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);

        // Only POST gets a body; any other non-GET method is sent with the second method name and
        // no body.
        if (httpRequest.d() == HttpRequest.Method.POST) {
            writeBody(conn, httpRequest);
        }

        // For POST, getOutputStream in writeBody has usually opened the connection already, and
        // connect then does nothing.
        conn.connect();

        return conn;
    }
}
