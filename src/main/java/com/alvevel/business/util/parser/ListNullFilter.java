/*
 * Strips null entries from a list in place.
 */
package com.alvevel.business.util.parser;

import java.util.ArrayList;
import java.util.List;

public class ListNullFilter {

    /**
     * gson遇到不知道类型的情况下默认会添加null进去
     * <p>
     * 此方法变更list
     */
    public static <V> List<V> removeNulls(List<V> list) {
        // removeAll deletes every element equal to any member of the one-null list, so every null
        // goes; the list must support removal.
        List<V> rList = new ArrayList<>();
        rList.add(null);
        list.removeAll(rList);
        return list;
    }
}
