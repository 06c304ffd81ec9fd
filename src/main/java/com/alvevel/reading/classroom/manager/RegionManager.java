/*
 * Keeps the region tree (provinces holding cities holding areas) and maps a numeric region code to
 * positions in it. The list is filled from the "region" resource's cached file, or from the
 * bundled region.json asset when that cache is empty or parses to nothing, and reloaded when the
 * platform reports "region" ready. findRegionIndex reads the code as a province part (code /
 * 10000) and lower digits for city and area, and binary-searches each level, so each level must
 * already be sorted.
 */
package com.alvevel.reading.classroom.manager;

import android.text.TextUtils;

import com.alvevel.business.util.config.ResourceManager;
import com.alvevel.reading.classroom.model.Region;
import com.google.gson.Gson;
import com.obvalia.utils.FileUtil;

import app.core.AppController;
import app.core.AppGlobals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RegionManager implements ResourceManager.ResourceListener {
    private Gson gson;
    private List<Region> regions;

    private static class RegionManagerHolder {
        private static final RegionManager instance = new RegionManager();
    }

    public static RegionManager getInstance() {
        return RegionManagerHolder.instance;
    }

    private boolean loadRegionsFromCache() {
        String path = AppGlobals.getPlatformInfo().getLocalPath("region");
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        String regionContent = FileUtil.readFile(file, "UTF-8");
        if (TextUtils.isEmpty(regionContent)) {
            file.delete();
            return false;
        }
        parseRegions(regionContent);
        // parseRegions clears the list first, so a parse failure leaves it empty and counts as a
        // failed load.
        return !regions.isEmpty();
    }

    private void parseRegions(String regionContent) {
        // Clearing first means a failed parse yields an empty list, never the old data mixed with
        // new.
        regions.clear();
        try {
            Region[] arr = gson.fromJson(regionContent, Region[].class);
            regions.addAll(new ArrayList(Arrays.asList(arr)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResourceReady(String key) {
        if ("region".equals(key)) {
            loadRegionsFromCache();
        }
    }

    /**
     * Each index is -1 when unset, but binarySearch results are stored as they are, so a miss can
     * also leave another negative value, -(insertion point) - 1.
     */
    public static class RegionIndex {
        public int provinceIndex = -1;
        public int cityIndex = -1;
        public int areaIndex = -1;

        @Override
        public String toString() {
            return "RegionIndex{" +
                    "provinceIndex=" + provinceIndex +
                    ", cityIndex=" + cityIndex +
                    ", areaIndex=" + areaIndex +
                    '}';
        }
    }

    public List<Region> getRegions() {
        return regions;
    }

    /**
     * Needs regions sorted by code / 10000, each province's children sorted by their own ordering,
     * and each city's children sorted by code.
     */
    public RegionIndex findRegionIndex(int code) {
        RegionIndex index = new RegionIndex();
        // A code ending in 0000 is a province, one ending in 00 a city.
        boolean provinceOnly = (code % 10000) == 0;
        // A province code also ends in 00, but the province branch below is taken first and
        // returns.
        boolean cityOnly = (code % 100) == 0;
        int provinceIndex = -1;
        // A probe Region carrying only the code, used as the search key.
        Region region = new Region();
        region.code = code;
        // Only the province part is compared, so code 110105 matches the province whose code is
        // 110000, since both give 11.
        provinceIndex = Collections.binarySearch(regions, region, new Comparator<Region>() {
            @Override
            public int compare(Region o1, Region o2) {
                return (o1.code / 10000 - o2.code / 10000);
            }
        });
        index.provinceIndex = provinceIndex;
        if (provinceOnly) {
            if (provinceIndex >= 0) {
                Region province = regions.get(provinceIndex);
                // A province whose only child has the province's own code selects that child as
                // city 0; otherwise cityIndex stays -1.
                if (province.children.size() == 1 && province.children.get(0).code == code) {
                    index.cityIndex = 0;
                }
            } else {
                // Only on this path is a negative search result replaced by -1.
                index.provinceIndex = -1;
            }
            return index;
        }
        if (provinceIndex < 0) {
            return index;
        }
        Region province = regions.get(provinceIndex);
        Region.Children city = new Region.Children();
        city.code = code;
        int cityIndex = -1;
        // Searched with Region.Children's own ordering, since no comparator is given.
        cityIndex = Collections.binarySearch(province.children, city);
        index.cityIndex = cityIndex;
        if (!cityOnly) {
            if (cityIndex >= 0) {
                city = province.children.get(cityIndex);
                Region.ChildrenX area = new Region.ChildrenX();
                area.code = code;
                // Areas are matched on the full code, so 110105 finds only an area whose code is
                // exactly 110105.
                int areaIndex = Collections.binarySearch(city.children, area, new Comparator<Region.ChildrenX>() {
                    @Override
                    public int compare(Region.ChildrenX o1, Region.ChildrenX o2) {
                        return o1.code - o2.code;
                    }
                });
                index.areaIndex = areaIndex;
            }
        }

        return index;
    }

    private RegionManager() {
        // gson and the list must exist before the first load, because parseRegions uses both.
        gson = new Gson();
        regions = new ArrayList<>();
        AppGlobals.getPlatformInfo().request("region");
        if (!loadRegionsFromCache()) {
            AppController ctl = AppController.getInstance();
            ctl.getAppContext();
            parseRegions(FileUtil.readAssetFile(ctl.getAssets(), "region.json", "utf-8"));
        }
        AppGlobals.getPlatformInfo().addListener(this);
    }
}
