/*
 * Builds a tracking event from a name, id, session id and JSON extra text, stamped with the
 * current time.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.config.ConfigCache;
import com.xiaomi.onetrack.event2.EventJson;
import com.xiaomi.onetrack.util.Logger2;

import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

import org.json.JSONObject;

public class TrackEvent extends EventJson {
  private static final String tagName = null;
  
  public TrackEvent(String eventName, String eventId, String ssid, String extraJson) {
    try {
      setEventName(eventName);
      setSessionId(ssid);
      setEventId(eventId);
      setTime(System.currentTimeMillis());
      // If extraJson fails to parse, extra and priority are never set here and the error is only
      // logged; for priority, 1 is passed to the config lookup as the fallback.
      setExtra(new JSONObject(extraJson));
      setPriority(ConfigCache.getInstance().getInt(eventName, ssid, StringDecoder.decode(new byte[] {}, 158), 1));
    } catch (Exception exception) {
      Logger2.e(StringDecoder.decode(new byte[] {}, 174), StringDecoder2.decode(new byte[] {}, 141) + exception.toString());
    } 
  }
}
