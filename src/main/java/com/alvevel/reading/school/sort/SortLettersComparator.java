/*
 * Orders SelectSchoolItemInfo objects by their sort letters, blank ones first and the rest by
 * String.compareTo.
 */
package com.alvevel.reading.school.sort;

import android.annotation.SuppressLint;

import com.alvevel.reading.classroom.model.SelectSchoolItemInfo;

import java.util.Comparator;

public class SortLettersComparator implements Comparator<SelectSchoolItemInfo> {
    private boolean isBlank(String str){
        return "".equals(str.trim());
    }
    @SuppressLint("DefaultLocale")
    @Override
    public int compare(SelectSchoolItemInfo o1, SelectSchoolItemInfo o2) {
        String key1 = "";
        String key2 = "";

        // getSortLetters must not return null, or isBlank throws.
        key1 = o1.getSortLetters();
        key2 = o2.getSortLetters();

        // Whitespace-only counts as blank: two blanks tie, and a blank key sorts before any other,
        // e.g. "" before "#".
        if (isBlank(key1) && isBlank(key2)) {
            return 0;
        } else if (isBlank(key1)) {
            return -1;
        } else if (isBlank(key2)) {
            return 1;
        }

        try {
            key1 = o1.getSortLetters();
            key2 = o2.getSortLetters();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key1.compareTo(key2);
    }
}
