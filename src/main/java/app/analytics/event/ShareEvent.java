/*
 * Share analytics event: callers set the share path and target, and toString renders them with the
 * dv and product fields as a JSON string, or null if building it throws.
 */
package app.analytics.event;

import org.json.JSONObject;

public class ShareEvent implements Event {

    private long shareDv;
    private String shareTo;

    private String shareProduct;
    private String sharePath;

    @Override
    public EventType getType() {
        return EventType.SHARE;
    }

    public void setSharePath(String path){
        this.sharePath = path;
    }

    public void setShareTo(String shareTo){
        this.shareTo = shareTo;
    }

    @Override
    public String toString() {
        try {
            // Null string fields are left out of the JSON, while shareDv is always written.
            JSONObject json = new JSONObject();
            json.put("share_path",sharePath);
            json.put("share_dv",shareDv);
            json.put("share_to",shareTo);
            json.put("share_product",shareProduct);
           return json.toString();

        }catch (Exception e){

        }

        return null;
    }
}
