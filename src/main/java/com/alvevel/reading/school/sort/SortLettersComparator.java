package com.alvevel.reading.school.sort;

import android.annotation.SuppressLint;

import com.alvevel.reading.classroom.model.SelectSchoolItemInfo;

import java.util.Comparator;

/**
 * Orders school items by their sort letters. Blank keys come before non-blank ones.
 */
public class SortLettersComparator implements Comparator<SelectSchoolItemInfo> {
    private boolean isBlank(String str){
        return "".equals(str.trim());
    }
    @SuppressLint("DefaultLocale")
    @Override
    public int compare(SelectSchoolItemInfo o1, SelectSchoolItemInfo o2) {
        String str1 = "";
        String str2 = "";

        str1 = o1.getSortLetters();
        str2 = o2.getSortLetters();

        // A key that is empty after trimming counts as blank. Two blank keys compare equal.
        if (isBlank(str1) && isBlank(str2)) {
            return 0;
        } else if (isBlank(str1)) {
            return -1;
        } else if (isBlank(str2)) {
            return 1;
        }

        try {
            str1 = o1.getSortLetters();
            str2 = o2.getSortLetters();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Non-blank keys compare by UTF-16 code units, so upper and lower case order differently.
        return str1.compareTo(str2);
    }
}
