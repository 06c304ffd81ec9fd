/*
 * Launch analytics event whose mode and source are set through setters, with public string
 * constants offered for both. toString renders every field as a JSON string, or null if building
 * it throws.
 */
package app.analytics.event;

import org.json.JSONObject;

public class LaunchEvent implements Event {

    /**
     * These constants are public and non-final, so any code can reassign them.
     */
    public static String SOURCE_URL = "URL";


    public static String SOURCE_PUSH = "PUSH";

    public static String SOURCE_APP = "APP";

    public static String MODE_COLD_START = "COLD_START";

    public static String MODE_WARM_START = "WARM_START";

    private String mode;

    private String source;

    private String sourceUrl;
    private String targetUrl;
    private long timeCost;
    private String pushId;



    @Override
    public EventType getType() {
        return EventType.LAUNCH;
    }

    public void setMode(String mode){
        this.mode = mode;
    }

    public void setSource(String source){
        this.source = source;

    }

    @Override
    public String toString() {

        try {
            // JSONObject.put with a null value leaves the key out, so unset string fields such as
            // pushId are absent from the output, while timeCost is always written and is 0 when
            // unset.
            JSONObject json = new JSONObject();
            json.put("source",source);
            json.put("time_cost",timeCost);
            json.put("mode",mode);
            json.put("source_url",sourceUrl);
            json.put("target_url",targetUrl);
            json.put("push_id",pushId);

            return json.toString();

        }catch (Exception e){

        }

        return null;
    }


}
