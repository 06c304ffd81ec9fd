/*
 * A feed item of type 10 whose constructor does not parse; callers must call parse, which only
 * runs the base class parse.
 */
package com.alvevel.reading.app.ybook.feed;

import org.json.JSONObject;

import com.alvevel.reading.app.ybook.model.BaseItem;

public class DefaultItem extends BaseItem {
    public DefaultItem() {
        super();
        type = 10;
    }

    @Override
    public void parse(JSONObject body) {
        super.parse(body);
    }
}
