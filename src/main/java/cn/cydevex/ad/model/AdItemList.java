/*
 * Turns server JSON into a list of AdItem by handing each array element's string form to Gson. One
 * entry point takes the array directly; the other reads it from the "ent" key of an object. Both
 * return a usable object, empty when the input is null. Any parse failure ends the loop, and the
 * items parsed before it are kept.
 */
package cn.cydevex.ad.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告对象列表
 */
public class AdItemList {

    /**
     * Initialised here so getItems never returns null, even when parsing fails at once.
     */
    private List<AdItem> items = new ArrayList<>();

    /**
     * 根据json结果创建对象
     *
     * @param jsonArray json结果
     * @return adItemList
     */
    public static AdItemList fromJsonArray(JSONArray jsonArray){
        AdItemList adItemList = new AdItemList();

        if(jsonArray == null){
            return adItemList;
        }

        try {
            int count = jsonArray.length();

            Gson gson = new Gson();

            for(int i = 0; i < count; i++) {
                // An exception on element i leaves items 0 to i-1 in place; for example, a failure
                // at the third of four elements yields two items.
                adItemList.items.add(gson.fromJson(jsonArray.get(i).toString(), AdItem.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adItemList;
    }

    public static AdItemList fromJsonObject(JSONObject jsonObject) {
        AdItemList result = new AdItemList();

        if (jsonObject == null) {
            return result;
        }

        try {
            // optJSONArray gives null when "ent" is missing or not an array; the length call then
            // throws, and the catch returns the empty result.
            JSONArray array = jsonObject.optJSONArray("ent");

            int count = array.length();

            Gson gson = new Gson();

            for (int i = 0; i < count; i++) {
                AdItem item = gson.fromJson(array.get(i).toString(), AdItem.class);
                result.items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the internal list itself, so callers' changes show up here.
     */
    public List<AdItem> getItems() {
        return items;
    }


}
