/*
 * Turns an Event into a JSONObject. fillReport writes each event value as text into the caller's
 * map under a decoded key and adds one fixed decoded entry. It then hands the map to toJsonObject,
 * which copies every entry into a new JSONObject.
 */
package sdk.common.event.model;

import textcodec.internal.strings.decode.impl.StringDecoder;
import textcodec.internal.strings.decode.impl.StringDecoder2;

import java.util.Map;

import org.json.JSONObject;

/* 将事件各字段写入 map 并转成 JSONObject */
public class EventReporter {

    public static JSONObject toJsonObject(Map<String, String> fields) {
        JSONObject jb = new JSONObject();
        // A failing put is caught and printed instead of thrown. The returned object then holds
        // only the entries copied before the failure.
        try {
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                jb.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jb;
    }


    /**
     * Writes into the given map. Entries under the same keys are overwritten, and any other
     * entries the caller put there stay and also end up in the JSON.
     */
    public static JSONObject fillReport(Event e, Map<String, String> fields) {
        // Numbers become decimal text, so a timestamp of 1500 is stored as "1500". The duration is
        // converted the same way further down.
        String timestamp = e.getTimestamp() + "";
        fields.put(StringDecoder2.decode(new byte[]{}, 192), timestamp);

        String tag = e.getTag();
        fields.put(StringDecoder2.decode(new byte[]{}, 79), tag);

        // A null type, source or action throws here at its a() call, before the JSON is built.
        String type = e.getType().a();
        fields.put(StringDecoder2.decode(new byte[]{}, 94), type);

        String source = e.getSource().a();
        fields.put(StringDecoder2.decode(new byte[]{}, 104), source);

        String action = e.getAction().a();
        fields.put(StringDecoder.decode(new byte[]{}, 127), action);

        String payload = e.getPayload();
        fields.put(StringDecoder2.decode(new byte[]{}, 101), payload);

        String duration = e.getDuration() + "";
        fields.put(StringDecoder2.decode(new byte[]{}, 32), duration);

        fields.put(StringDecoder2.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 244));

        return toJsonObject(fields);
    }
}
