/*
 * A key-value event record backed by a lazily created map, read from and written to flat JSON
 * objects. parse copies each top-level key and keeps org.json value types, and toJson writes the
 * map back. The id and client timestamp are ordinary entries under fixed keys.
 */
package analytics.report;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.obvalia.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class EventMessage {

  public EventMessage() {
  }

  private Map<String, Object> data;

  private final String idKey = "id";

  private final String clientTsKey = "clientts";

  public static EventMessage parse(String json) {
    if (json == null || json.length() == 0) {
      return null;
    }
    try {
      JSONObject jsonObject = new JSONObject(json);
      EventMessage eventMessage = new EventMessage();
      Map<String, Object> data = new HashMap<>();
      // Values are stored as org.json returns them, so nested objects stay JSONObject and numbers
      // that fit an int come back as Integer.
      for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
        String key = (String) iterator.next();
        data.put(key, jsonObject.get(key));
      }
      eventMessage.data = data;
      return eventMessage;
    } catch (JSONException exception) {
      Logger2.log(exception.getMessage());
    }
    return null;
  }

  public Object get(String key) {
    if (data == null) {
      return null;
    }
    return data.get(key);
  }

  public String getId() {
    return (String) get(idKey);
  }

  public void put(String key, Object value) {
    if (data == null) {
      data = new HashMap<>();
    }
    data.put(key, value);
  }

  public void setId(String id) {
    put(idKey, id);
  }

  public void setClientTs(long clientTs) {
    put(clientTsKey, clientTs);
  }

  public long getClientTs() {
    Object value = data.get(clientTsKey);
    // A clientts read through parse is an Integer when it fits, while one set through setClientTs
    // is a Long; a missing key gives 0.
    if (value instanceof Integer) {
      return (Integer) value;
    }
    Long tempClientTs = (Long) data.get(clientTsKey);
    return null != tempClientTs ? tempClientTs : 0;
  }

  public String toJson() {
    JSONObject jsonObject;
    try {
      jsonObject = new JSONObject();
      for (String key : data.keySet()) {
        jsonObject.put(key, data.get(key));
      }
      return jsonObject.toString();
    } catch (JSONException exception) {
      Logger2.log(exception.getMessage());
    }
    return null;
  }

  @Override
  public String toString() {
    return toJson();
  }
}
