/*
 * Exposure analytics event carrying action, timing, show type and page fields, serialized to JSON
 * by toString. An empty page source becomes "0" and a zero page source id becomes the current time
 * in seconds. Both filled-in values are stored back on the object.
 */
package app.analytics.event;

import android.text.TextUtils;

import org.json.JSONObject;

public class ShowEvent implements Event{

    private String action = "UNKOWN"; //action type default is 'UNKOWN'
    private long timeCost; //timecost
    private long stayLength; //stayLength
    private  String showType = "ELEMENT"; //expose type; default 'ELEMENT'
    private String pageType = "NATIVE";// default 'NATIVE'
    private String pageSource; //page source
    private long pageSourceId; //page source id

    public ShowEvent(){

    }




    @Override
    public EventType getType() {
        return EventType.SHOW;
    }

    @Override
    public String toString() {
        try {




            if(TextUtils.isEmpty(pageSource)){
                pageSource = "0";
            }

            if(pageSourceId == 0){
               // The filled-in id is kept, so repeated toString calls report the same id; for
               // example, a first call at 5123 ms stores 5.
               pageSourceId =  System.currentTimeMillis() / 1000;
            }

            JSONObject json = new JSONObject();
            json.put("action",action);
            json.put("time_cost",timeCost);
            json.put("stay_length",stayLength);
            json.put("show_type",showType);
            json.put("page_type",pageType);
            json.put("page_source", pageSource);
            json.put("page_source_id", pageSourceId);
            return json.toString();
        }catch (Exception e){

        }

        // Reached only when building the JSON throws.
        return null;
    }
}
