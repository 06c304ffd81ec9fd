/*
 * Plain lists of grades and their classes; @Keep stops code shrinking from removing or renaming
 * these fields.
 */
package com.alvevel.reading.classroom.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ClassInfo {
    public List<Grade> grades;

    @Keep
    public static class Grade {
        public int level;
        public String name;
        public List<Classe> classes;
    }

    @Keep
    public static class Classe {
        public int num;
        public String name;
    }
}
