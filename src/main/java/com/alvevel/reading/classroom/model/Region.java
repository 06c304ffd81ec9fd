/*
 * Data holder for a region tree of codes, names, letters and pinyin nested two levels deep; @Keep
 * keeps it from being shrunk.
 */
package com.alvevel.reading.classroom.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Region {

    public String letter;
    public int code;
    public String name;
    public String pinyin;
    public List<Children> children;

    @Keep
    public static class Children implements Comparable<Children>{

        public int code;
        public String letter;
        public String name;
        public String pinyin;
        public List<ChildrenX> children;

        @Override
        public int compareTo(Children o) {
            // Only this entry's code is checked. When it is a multiple of 100, both codes are
            // compared after integer division by 100, e.g. 3400 against 3450 gives 34 - 34 = 0.
            // Otherwise the raw difference is returned.
            if (code % 100 == 0) {
                return code / 100 - ( o.code / 100 );
            }
            else {
                return code - o.code;
            }
        }
    }

    @Keep
    public static class ChildrenX {

        public int code;
        public String letter;
        public String name;
        public String pinyin;
    }
}
