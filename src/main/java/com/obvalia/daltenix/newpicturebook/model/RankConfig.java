/*
 * Configures the ranking page: the month label and its colour, background and age images, badge
 * images for first, second and third place, the VIP button's colours, text and route, and the
 * selectable age stages.
 */
package com.obvalia.daltenix.newpicturebook.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RankConfig {
    public String month;
    public String monthcolor;
    public String backpic;
    public String agepic;
    public String vipbuttoncolor;
    public String viptextcolor;
    public String viproute;
    public String firstbadgepic;
    public String secbadgepic;
    public String thirdbadgepic;
    public String viptext;
    public List<AgeRegion> agestages;

    @Keep
    public static class AgeRegion {
        public String name;
        public long id;
    }
}
