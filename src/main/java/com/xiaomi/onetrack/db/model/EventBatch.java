/*
 * Turns a JSON batch string into a list of Event objects. The constructor stores the name, ids and
 * current time, parses the root JSON and keeps it as extra, and sets a priority read from
 * ConfigCache. It then expands the array under EventKeys.KEY_EXTRA of a nested data object into
 * one Event per non-empty entry and removes that array from the data object. A parse failure is
 * logged and leaves events null.
 */
package com.xiaomi.onetrack.db.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigCache;
import com.xiaomi.onetrack.event2.EventJson;
import com.xiaomi.onetrack.util.Logger2;

import obfuscator.strings.codec.runtime.decoder.StringDecoder;
import obfuscator.strings.codec.runtime.decoder.StringDecoder2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends EventJson {
  private static final String NULL_TAG = null;
  /**
   * Stays null, not empty, when parsing fails or the array is missing or empty, so callers of
   * getEvents must handle null.
   */
  private List<Event> events = null;

  public EventBatch(String eventName, String eventId, String sessionId, String eventBatchJsonStr) {
    try {
      setEventName(eventName);
      setSessionId(sessionId);
      setEventId(eventId);
      // The current time is stored through setDuration and later copied into each Event's
      // timestamp.
      setDuration(System.currentTimeMillis());
      JSONObject rootObject = new JSONObject(eventBatchJsonStr);
      // getJSONObject throws if the key is missing, which skips setExtra, setPriority and parsing,
      // leaving events null.
      JSONObject dataObject = rootObject.getJSONObject(StringDecoder.decode(new byte[]{}, 203));
      setExtra(rootObject);
      setPriority(ConfigCache.getInstance().getInt(eventName, sessionId, StringDecoder.decode(new byte[]{}, 75), 0));
      parseEvents(dataObject);
      // Runs after parseEvents so the array is read before it is removed from the data object.
      removeEventArray(dataObject);
    } catch (Exception e) {
      Logger2.warn(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 114) + e.toString());
    }
  }

  private void removeEventArray(JSONObject jsonObject) {
    if (jsonObject != null && jsonObject.has(EventJson.EventKeys.KEY_EXTRA)) {
      jsonObject.remove(EventJson.EventKeys.KEY_EXTRA);
    }
  }

  public List<Event> getEvents() {
    return this.events;
  }

  public void parseEvents(JSONObject jsonObject) {
    if (jsonObject != null) {
      try {
        JSONArray eventArray = jsonObject.optJSONArray(EventJson.EventKeys.KEY_EXTRA);
        // A missing or empty array leaves events unassigned.
        if (eventArray != null && eventArray.length() > 0) {
          ArrayList<Event> eventList = new ArrayList<>();
          for (int i = 0; i < eventArray.length(); i++) {
            String item = eventArray.optString(i);
            // Empty entries are skipped, so the list can be shorter than the array.
            if (!TextUtils.isEmpty(item)) {
              // append a random UUID so that each entry gets a distinct value
              if (item.contains(StringDecoder.decode(new byte[]{}, 108)) && !item.contains(StringDecoder2.decode(new byte[]{}, 115))) {
                // Which separator goes before the UUID depends on whether the item already
                // contains a further marker string.
                if (item.contains(StringDecoder2.decode(new byte[]{}, 225))) {
                  item = item + StringDecoder.decode(new byte[]{}, 187) + UUID.randomUUID().toString();
                } else {
                  item = item + StringDecoder2.decode(new byte[]{}, 103) + UUID.randomUUID().toString();
                }
              }
              // Event name becomes category, session id becomes extra, stored time becomes
              // timestamp, event id becomes action, and the item becomes appKey. Each Event is
              // therefore valid only when the name, event id and item are all non-empty.
              Event event = new Event();
              event.setCategory(getEventName());
              event.setExtra(getSessionId());
              event.setTimestamp(getDuration());
              event.setAction(getEventId());
              event.setAppKey(item);
              eventList.add(event);
            }
          }
          // Assigned only after the loop completes, so a Throwable mid-loop keeps the earlier
          // value.
          this.events = eventList;
        }
      } catch (Throwable e) {
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 19) + e.getMessage());
      }
    }
  }
}
