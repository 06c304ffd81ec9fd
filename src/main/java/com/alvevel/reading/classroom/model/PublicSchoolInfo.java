package com.alvevel.reading.classroom.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A public school as the school list request returns it (parsed with Gson). A letter header row
 * of the school list is also one of these: its name is the letter and its only name letter is the
 * same letter.
 */
@Keep
public class PublicSchoolInfo {

    private int id;
    private String name;
    /**
     * Pinyin initials of the name; the first entry is the letter the school is grouped under.
     */
    private List<String> nameLetters;
    private SchoolRegion region;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getNameLetters() {
        return nameLetters;
    }

    public void setNameLetters(List<String> nameLetters) {
        this.nameLetters = nameLetters;
    }

    public SchoolRegion getRegion() {
        return region;
    }

    public void setRegion(SchoolRegion region) {
        this.region = region;
    }

    /**
     * The region (district) the school lies in.
     */
    @Keep
    public static class SchoolRegion {
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
