/*
 * Orders PublicSchoolInfo objects by the last string in their name-letter list, putting blank keys
 * first and comparing the rest with String.compareTo.
 */
package com.alvevel.reading.school.sort;

import android.annotation.SuppressLint;

import com.alvevel.reading.classroom.model.PublicSchoolInfo;

import java.util.Comparator;

public class PublicSchoolNameComparator implements Comparator<PublicSchoolInfo> {
    private boolean isBlank(String str) {
        return "".equals(str.trim());
    }

    @SuppressLint("DefaultLocale")
    @Override
    public int compare(PublicSchoolInfo o1, PublicSchoolInfo o2) {
        String key1 = "";
        String key2 = "";

        // The name-letter list must be non-empty and its last entry non-null, or this line or
        // isBlank throws before the try block is reached.
        key1 = o1.getNameLetters().get(o1.getNameLetters().size() - 1);
        key2 = o2.getNameLetters().get(o2.getNameLetters().size() - 1);

        // Blank means empty after trim: two blank keys are equal, and a blank key sorts before any
        // other, e.g. " " before "A".
        if (isBlank(key1) && isBlank(key2)) {
            return 0;
        } else if (isBlank(key1)) {
            return -1;
        } else if (isBlank(key2)) {
            return 1;
        }

        try {
            key1 = o1.getNameLetters().get(o1.getNameLetters().size() - 1);
            key2 = o2.getNameLetters().get(o2.getNameLetters().size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // compareTo works on character codes, so "Z" sorts before "a".
        return key1.compareTo(key2);
    }
}
