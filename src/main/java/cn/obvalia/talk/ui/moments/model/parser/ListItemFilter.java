/*
 * Strips null entries from a list in place.
 */
package cn.obvalia.talk.ui.moments.model.parser;

import java.util.ArrayList;
import java.util.List;

public class ListItemFilter {

    public static <V> List<V> filterNullElement(List<V> originList) {
        ArrayList<V> nullElementList = new ArrayList<>();
        nullElementList.add(null);
        // Removes every null, not only the first; the list must be non-null and mutable.
        originList.removeAll(nullElementList);
        return originList;
    }

}
