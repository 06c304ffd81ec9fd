package com.alvevel.reading.classroom.model;

import androidx.annotation.Keep;

/**
 * The region the server finds for the user's location (/base/regioncode/get, read from "ent" by
 * Gson): the province and the city, each with its region code, name and first letter.
 */
@Keep
public class UserRegionInfo {

    private Area province;
    private Area city;

    public Area getProvince() {
        return province;
    }

    public Area getCity() {
        return city;
    }

    @Keep
    public static class Area {
        private int code;
        private String letter;
        private String name;

        public int getCode() {
            return code;
        }

        public String getLetter() {
            return letter;
        }

        public String getName() {
            return name;
        }
    }
}
