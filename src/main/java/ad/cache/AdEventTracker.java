/*
 * Click and show events pass through here to ReportUtils.reportBuried. Each event is keyed by a
 * DottedKey built from module, category and sub-category, with the data map serialized as a JSON
 * string. The public methods choose the event type. The Ids variants fix the payload to the keys
 * a_id, order and priority and leave the sub-category null. Any exception while building or
 * sending is printed and swallowed, so callers never see a failure.
 */
package ad.cache;

import app.analytics.ReportUtils;
import app.analytics.event.EventType;
import app.key.DottedKey;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdEventTracker {

    /**
     * Matches sendStringEvent except that data values are Long; a Map<String, Long> cannot be
     * passed where a Map<String, String> is expected.
     */
    private static void sendLongEvent(EventType type, String module, String category, String subCategory, Map<String, Long> data) {
        try {
            DottedKey key = new DottedKey();
            key.setModule(module);
            key.setCategory(category);
            key.setSubCategory(subCategory);
            // A null data map is sent as an empty string, not as an empty JSON object.
            ReportUtils.reportBuried(false, type, data != null ? new JSONObject(data).toString() : "", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void sendStringEvent(EventType type, String module, String category, String subCategory, Map<String, String> data) {
        try {
            DottedKey key = new DottedKey();
            key.setModule(module);
            key.setCategory(category);
            key.setSubCategory(subCategory);
            ReportUtils.reportBuried(false, type, data != null ? new JSONObject(data).toString() : "", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportClick(String module, String category, String subCategory, Map<String, Long> data) {
        sendLongEvent(EventType.CLICK, module, category, subCategory, data);
    }

    public static void reportClickWithIds(String module, String category, String adId, String order, String priority) {
        Map<String, String> map = new HashMap<>();
        map.put("a_id", adId);
        map.put("order" , order);
        map.put("priority" , priority);
        sendStringEvent(EventType.CLICK, module, category, null, map);
    }

    public static void reportShow(String module, String category, String subCategory, Map<String, Long> data) {
        sendLongEvent(EventType.SHOW, module, category, subCategory, data);
    }

    public static void reportShowWithIds(String module, String category, String adId, String order, String priority) {
        Map<String, String> map = new HashMap<>();
        map.put("a_id", adId);
        map.put("order" , order);
        map.put("priority" , priority);
        sendStringEvent(EventType.SHOW, module, category, null, map);
    }

}
