/*
 * Sends one POST ad request whose JSON body merges device, package, system, event, status and
 * report sections, then parses the reply and records cache, parse and HTTP outcomes in analytics.
 * readCacheOrRequest is the entry point: it sets the context, request data and start time that the
 * builders and reporting methods read, then calls the inherited request flow. parseBody also
 * switches analytics on or off from a flag in the response data. Each instance holds the state of
 * a single call.
 */
package app.ads;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.net.model.JsonResponse;
import app.net.model.RequestData;
import app.http.BaseApiRequest;
import app.http.HttpResponse;
import app.http.Result;
import app.util.AppContext;
import app.util.LevelLogger;
import analytics.AnalyticsReporter;
import app.deviceinfo.DeviceInfoJson;
import device.info.DeviceInfoReporter;
import strings.codec.StringCodec;
import strings.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the native ad request from device and request data, parses the
 * response and reports the outcome to analytics.
 */
public class AdApiRequest extends BaseApiRequest<JsonResponse> {
    /**
     * Set by readCacheOrRequest; createRequest, buildEventList and the analytics calls dereference
     * it, so using them before that call fails.
     */
    public RequestData mRequestData;
    public Context mContext;

    /**
     * Start time in milliseconds, passed to analytics as the timing value for cache and parse
     * outcomes.
     */
    public long mStartTime;

    public AdApiRequest(String url) {
        super(url);
    }

    @Override
    public String getApiName() {
        return StringDecoder.decode(new byte[]{}, 205);
    }

    @Override
    public HttpRequest createRequest() {
        HttpRequest request = HttpRequest.a(endpoint);
        request.a(HttpRequest.Method.POST);
        // Any failure while building is logged and the request is still returned, with whatever
        // parameters were set before the failure.
        try {
            JSONObject jRoot = new JSONObject();

            jRoot.put(StringDecoder.decode(new byte[]{}, 70), buildDeviceJson());
            jRoot.put(StringCodec.decode(new byte[]{}, 190), DeviceInfoJson.buildPackageInfo(mContext));
            jRoot.put(StringDecoder.decode(new byte[]{}, 55), DeviceInfoJson.buildDeviceInfo(mContext));
            jRoot.put(StringDecoder.decode(new byte[]{}, 36), buildEventList());
            jRoot.put(StringCodec.decode(new byte[]{}, 101), buildStatusJson());
            jRoot.put(StringCodec.decode(new byte[]{}, 122), DeviceInfoReporter.buildReport(mContext));

            request.b(StringCodec.decode(new byte[]{}, 123), jRoot.toString());
            request.b(StringCodec.decode(new byte[]{}, 235), mRequestData.name);
            // String.valueOf(2.1) yields "2.1", sent as a fixed parameter.
            request.b(StringCodec.decode(new byte[]{}, 182), String.valueOf(2.1));

            byte[] headerName = {
                    70, 88, 111, 85, 89, 65, 86,
                    114, 72, 122, 74, 109, 72,
                    50, 56, 75, 10
            };
            request.a(StringDecoder.decode(headerName, 86), StringCodec.decode(new byte[]{}, 232));

            // Debug dumps of the body and request are written only once AppContext is initialized.
            if (AppContext.isInitialized()) {
                LevelLogger.debugObjects(StringDecoder.decode(new byte[]{}, 240),
                        StringDecoder.decode(new byte[]{}, 77), jRoot.toString());
                LevelLogger.debugObjects(StringCodec.decode(new byte[]{}, 116),
                        StringCodec.decode(new byte[]{}, 6), request.toString());
            }
        } catch (Exception e) {
            LevelLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 225),
                    StringDecoder.decode(new byte[]{}, 171), e);
        }

        return request;
    }
    
    /**
     * Returns a one-element array holding the request's name and version; if either put fails, the
     * error is logged and the array is returned empty.
     */
    public final JSONArray buildEventList() {
        JSONArray jArr = new JSONArray();
        try { //single event
            JSONObject jEvent = new JSONObject();
            jEvent.put(StringDecoder.decode(new byte[]{}, 54), mRequestData.name);
            jEvent.put(StringCodec.decode(new byte[]{}, 59), mRequestData.version);

            jArr.put(jEvent);
        } catch (Exception e) {
            LevelLogger.errorWithThrowable(StringCodec.decode(new byte[]{}, 180),
                    StringDecoder.decode(new byte[]{}, 196), e);
        }
        
        return jArr;
    }
    
    /**
     * Starts from the system info object and adds one fixed key-value pair; JSON errors propagate
     * to the catch in createRequest.
     */
    public final JSONObject buildDeviceJson() throws JSONException {
        JSONObject jRoot = DeviceInfoJson.buildSystemInfo(mContext);

        jRoot.put(StringCodec.decode(new byte[]{}, 8), StringCodec.decode(new byte[]{}, 27));

        return jRoot;
    }
    
    /**
     * Builds a one-pair status object; a failure leaves it empty.
     */
    public final JSONObject buildStatusJson() {
        JSONObject jRoot = new JSONObject();
        try {
            jRoot.put(StringDecoder.decode(new byte[]{}, 133), StringCodec.decode(new byte[]{}, 149));
        } catch (Exception e) {
            //ignore
        }
        
        return jRoot;
    }
    
    @Override
    public JsonResponse parseBody(String body) {
        try {
            JsonResponse res = JsonResponse.fromJson(body);
            // The flag defaults to true, so a success reply whose data lacks the key enables
            // analytics; a failed reply or null data leaves the setting unchanged.
            if (res.isSuccess() && res.getDataObject() != null) {
                boolean enable = res.getDataObject().optBoolean(StringCodec.decode(new byte[]{}, 27), true);
                AnalyticsReporter.setEnabled(enable);
            }
            
            return res;
        } catch (Exception e) {
            LevelLogger.errorWithThrowable(StringCodec.decode(new byte[]{}, 237),
                    StringCodec.decode(new byte[]{}, 114), e);
            AnalyticsReporter.trackEvent(mRequestData.name, StringDecoder.decode(new byte[]{}, 131),
                    StringCodec.decode(new byte[]{}, 148), mStartTime, e.getMessage());
            return null;
        }
    }

    @Override
    public void onResponseReceived(HttpResponse response, long duration) {
        super.onResponseReceived(response, duration);
        // Only a non-null, unsuccessful response is recorded, with the status code appended to the
        // detail; a null response records nothing here.
        if (response != null && !response.isSuccess()) {
            LevelLogger.errorMessage(StringDecoder.decode(new byte[]{}, 201), StringCodec.decode(new byte[]{}, 62));
            AnalyticsReporter.trackEvent(mRequestData.name, StringCodec.decode(new byte[]{}, 10),
                    StringCodec.decode(new byte[]{}, 141), duration,
                    StringCodec.decode(new byte[]{}, 119) + response.getStatusCode());
        }
    }

    /**
     * readCache runs only after these fields are set, because the request builders read them. A
     * success is recorded as one event; a failure whose data has total 3 is recorded with "3" as
     * detail; a failure with no data or total 0 is recorded with the error's name; a null result
     * records nothing.
     */
    public Result<JsonResponse> readCacheOrRequest(Context context, RequestData request) {
        mContext = context;
        mRequestData = request;
        mStartTime = System.currentTimeMillis();
        Result<JsonResponse> result = readCache();
        if (result != null) {
            if (result.isSuccess()) {
                AnalyticsReporter.trackEvent(mRequestData.name, StringCodec.decode(new byte[]{}, 138),
                        StringCodec.decode(new byte[]{}, 231), mStartTime, "");

            } else {
                if (result.getData() != null && result.getData().getTotal() != 0) {
                    AnalyticsReporter.trackEvent(mRequestData.name, StringCodec.decode(new byte[]{}, 72),
                            StringCodec.decode(new byte[]{}, 146), mStartTime, "" + result.getData().getTotal());
                } else {
                    AnalyticsReporter.trackEvent(mRequestData.name, StringDecoder.decode(new byte[]{}, 18),
                            StringCodec.decode(new byte[]{}, 167), mStartTime, result.getError().name());
                }
            }
        }

        return result;
    }

    /**
     * Delegates to the inherited request method with the stored context and two fixed strings,
     * returning whatever that flow produces.
     */
    public Result<JsonResponse> readCache() {
        return request(mContext,
                StringCodec.decode(new byte[]{}, 93),
                StringDecoder.decode(new byte[]{}, 205));
    }
}
