/*
 * Covers the networking under the ad requests: NetworkRequester handling a RequestData,
 * AdApiRequest's cache-or-request read, PostHelper's gzip post, BaseApiRequest's parameter
 * encoding, UrlUtils' query check and NetworkUtils' mapping of cellular types. The request helper
 * builds a "banner" RequestData whose callback counts down a latch on either outcome and keeps the
 * error on failure, so a test can wait on the latch and then inspect the error slot.
 */
package app.cache.net;

import android.telephony.TelephonyManager;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import ad.error.AdErrorInfo;
import app.ads.AdApiRequest;
import app.ads.AdLoadCallback;
import app.http.BaseApiRequest;
import app.net.NetworkUtils;
import app.net.UrlUtils;
import app.net.model.JsonResponse;
import app.net.model.RequestData;
import sdkcore.ads.platform.internal.common.support.net.PostHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// The ad server's address is hidden (empty here), so requests end in the transport's failure path.
@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {

    /**
     * The one-element array is a slot the anonymous callback can write and the test can read
     * afterwards.
     */
    private RequestData request(final CountDownLatch done, final AdErrorInfo[] error) {
        RequestData request = new RequestData();
        request.name = "banner";
        request.source = new AdLoadCallback() {
            @Override
            public void onLoaded(List<BaseAdInfo> adList) {
                done.countDown();
            }

            @Override
            public void onFailed(AdErrorInfo errorInfo) {
                error[0] = errorInfo;
                done.countDown();
            }
        };
        return request;
    }

    @Test
    public void requestFailingAtTheTransportReachesTheErrorCallback() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AdErrorInfo[] error = new AdErrorInfo[1];
        NetworkRequester.getInstance().handle(request(done, error));

        // await returns false after 10 seconds without a callback, so true here means the failure
        // callback ran with an error.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNotNull(error[0]);
    }

    @Test
    public void serverThatCannotBeReachedGivesNoResponse() {
        // Port 9 on localhost normally has no listener, so the connection is refused and
        // readCacheOrRequest yields a response carrying NULL_RESPONSE.
        AdApiRequest presenter = new AdApiRequest("http://localhost:9/api");
        RequestData request = request(new CountDownLatch(1), new AdErrorInfo[1]);

        assertEquals(Error.NULL_RESPONSE, presenter.readCacheOrRequest(RuntimeEnvironment.getApplication(), request).getError());
    }

    // A gzip post with nothing to send opens no connection, and a failed one is not tried again
    @Test
    public void gzipPostConnectsOnlyToSendItsBody() throws Exception {
        // Port 0 lets the system choose a free port, bound to loopback only.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            AtomicInteger connections = new AtomicInteger();
            // Counts each accepted connection and closes it at once; closing the server socket at
            // the end of the try block makes accept throw, which ends the loop.
            Thread acceptor = new Thread(() -> {
                try {
                    while (true) {
                        Socket socket = server.accept();
                        connections.incrementAndGet();
                        socket.close();
                    }
                } catch (IOException ignored) {
                }
            });
            acceptor.start();
            // An https URL to a plain socket: the TCP connect is counted, then the handshake fails
            // and the post returns 0.
            String url = "https://127.0.0.1:" + server.getLocalPort() + "/";
            assertEquals(0, PostHelper.postGzipBody(url, ""));
            assertEquals(0, connections.get());
            assertEquals(0, PostHelper.postGzipBody(url, "a=1"));
            // The acceptor counts before closing, and the client's failure follows that close, so
            // the count is already 1 when the post returns; 1 rather than 2 shows a single
            // attempt.
            assertEquals(1, connections.get());
        }
    }

    @Test
    public void jsonParamsAreSentWithTheRequest() throws Exception {
        final HttpRequest[] sent = new HttpRequest[1];
        // createRequest keeps the request it builds in sent[0] so its contents can be checked
        // after the call; the body is never parsed.
        BaseApiRequest<JsonResponse> api = new BaseApiRequest<JsonResponse>("http://localhost:9/api") {
            @Override
            public String getApiName() {
                return "test";
            }

            @Override
            public HttpRequest createRequest() {
                return sent[0] = HttpRequest.a(endpoint);
            }

            @Override
            public JsonResponse parseBody(String body) {
                return null;
            }
        };
        api.requestWithParams(RuntimeEnvironment.getApplication(), "id", "key", new JSONObject().put("slot", "banner"));
        // The JSON field {"slot": "banner"} must appear as slot=banner in the request; the message
        // prints the whole request if it does not.
        assertTrue(sent[0].toString(), sent[0].toString().contains("slot=banner"));
    }

    // An opaque link such as mailto: has no query: it carries none of the parameters
    @Test
    public void opaqueLinkCarriesNoQueryParameter() {
        // The check returns false for an opaque link rather than failing on it.
        assertFalse(UrlUtils.hasQueryParam("mailto:player@example.com", Arrays.asList("subject")));
    }

    // Newer cellular types are mobile networks, which the ad requests may use
    @Test
    public void newerCellularTypesCountAsMobileNetworks() {
        // GSM maps to 2G and TD-SCDMA to 3G, while LTE carrier aggregation and NR both map to
        // MN4G.
        assertEquals(NetState.MN2G, NetworkUtils.toNetState(TelephonyManager.NETWORK_TYPE_GSM));
        assertEquals(NetState.MN3G, NetworkUtils.toNetState(TelephonyManager.NETWORK_TYPE_TD_SCDMA));
        assertEquals(NetState.MN4G, NetworkUtils.toNetState(TelephonyManager.NETWORK_TYPE_LTE_CA));
        assertEquals(NetState.MN4G, NetworkUtils.toNetState(TelephonyManager.NETWORK_TYPE_NR));
    }
}
