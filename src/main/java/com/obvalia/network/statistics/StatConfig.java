/*
 * Read-only holder of a statistic type and the section bounds that StatItem turns into counters;
 * StatisticsManager indexes configs by getType().
 */
package com.obvalia.network.statistics;

import android.annotation.SuppressLint;

import java.util.ArrayList;

public class StatConfig {
    private ArrayList<Integer> sectionBounds;

    private int type;

    public ArrayList<Integer> getSectionBounds() {
        return sectionBounds;
    }

    @SuppressLint("WrongConstant")
    public int getType() {
        return type;
    }
}
