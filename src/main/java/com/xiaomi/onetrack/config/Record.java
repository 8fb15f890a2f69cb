/*
 * Plain mutable holder for one stored config entry as filled by RecordQuery, whose sequence is
 * derived from the extras JSON rather than read from a column of its own.
 */
package com.xiaomi.onetrack.config;

import obfuscated.strings.runtime.decoder.impl.StringDecoder;
import obfuscated.strings.runtime.decoder.impl.StringDecoder2;

import org.json.JSONObject;

public class Record {
    public String key;
    public long sequence;
    public long timestamp;
    public String content;
    public JSONObject extras;

    /**
     * Concatenates every field; a null extras or content is rendered as the text null by string
     * concatenation.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 212) +
                key + "'" +
                StringDecoder2.decode(new byte[]{}, 34) +
                sequence +
                StringDecoder2.decode(new byte[]{}, 251) +
                timestamp +
                StringDecoder2.decode(new byte[]{}, 251) +
                content + "'" +
                StringDecoder.decode(new byte[]{}, 182) +
                extras +
                "'}";
    }
}
