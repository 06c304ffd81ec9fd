/*
 * Click analytics event that serializes its page type, page source and page source id into a JSON
 * string. Missing source values are filled in during serialization.
 */
package app.analytics.event;

import android.text.TextUtils;

import org.json.JSONObject;

public class ClickEvent implements Event {

    private String pageType = "NATIVE";

    private long pageSourceId;

    private String pageSource;

    @Override
    public EventType getType() {
        return EventType.CLICK;
    }

    @Override
    public String toString() {


        try{

            // Filled-in values are written back into the fields, so a later toString call reuses
            // the same source and timestamp.
            if(TextUtils.isEmpty(pageSource)){
                pageSource = "0";
            }

            if(pageSourceId == 0){
                // Zero means unset, so the id becomes the current time in whole seconds; for
                // example 5123 ms gives 5.
                pageSourceId = System.currentTimeMillis() / 1000;
            }

            JSONObject clickEventJson = new JSONObject();
            clickEventJson.put("page_type", pageType);
            clickEventJson.put("page_source", pageSource);
            clickEventJson.put("page_source_id", pageSourceId);
            return clickEventJson.toString();
        }catch (Exception e){

        }

        // Reached only when building the JSON throws.
        return null;
    }
}
