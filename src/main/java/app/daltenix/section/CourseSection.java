/*
 * Builds the course section, type 6 and subType 5, from the info.course array, parsing each
 * element into a ProductInfo2 in items.
 */
package app.daltenix.section;

import java.util.ArrayList;
import java.util.List;

import app.course.model.ProductInfo2;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseSection extends Section {
    public List<ProductInfo2> items = new ArrayList<>();


    public CourseSection(JSONObject json) {
        type = 6;
        subType = 5;
        parse(json);
    }
    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }

        JSONObject info = json.optJSONObject("info");
        if (info == null) {
            return;
        }

        JSONArray array = info.optJSONArray("course");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                ProductInfo2 product = new ProductInfo2();
                product.parseJson(array.optJSONObject(i));
                items.add(product);
            }
        }

        // Append a local item when there is at most one course
        if (items.size() <= 1) {
            ProductInfo2 item = new ProductInfo2();
            item.selected = true;
            item.setBuy(false);
            items.add(item);
        }
    }
}
