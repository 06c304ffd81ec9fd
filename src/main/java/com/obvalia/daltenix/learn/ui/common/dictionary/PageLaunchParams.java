package com.obvalia.daltenix.learn.ui.common.dictionary;

import analytics.report.JsonMap;

import com.obvalia.daltenix.newpicturebook.view.DalteNixFilter;

import java.io.Serializable;

public class PageLaunchParams implements Serializable {
    public boolean complete;
    public boolean explain;
    public int mode = 0;
    public int autoFinish;
    public boolean hasFinished;
    public long bookId = 0;
    public long date;
    public long productId = 0;
    public int productType = 0;
    public int scene;
    private String tag;
    public long nodeId = 0;
    public int recommendLocation;
    public String url;
    /**
     * The uploaded recording this reading belongs to (0: none), whether the reader was opened
     * from a recording, and the task this reading answers (0: none) with its result and level.
     */
    public long recordId;
    public boolean fromRecord;
    public int taskId;
    public long taskResultId;
    public int recordLevel;
    /**
     * The study plan the book was opened from (0: none).
     */
    public long planId;
    /**
     * Where the reading was opened from, sent with the listen report.
     */
    public int sourceType;

    public String getTag() {
        return tag;
    }

    public String upgradeVipRoute;
    public String pkgDlgRoute;
    public String shareRewardText;

    public boolean hasNodeId() {
        return nodeId != 0;
    }

    public void parse(JsonMap params) {
        explain = params.getBoolean("explain");
        mode = params.getInt("mode");
        bookId = params.getLong("book_id");
        productId = params.getLong("product_id");
        productType = params.getInt("product_type");
        shareRewardText = params.getString("sharerewardtext");
        scene = params.getInt("scene");
        if (scene == 0) {
            scene = DalteNixFilter.getInstance().getScene();
        }
        nodeId = params.getLong("nodeid");
        autoFinish = params.getInt("auto_finish");
        date = params.getLong("date");
        if (date == 0) {
            date = DalteNixFilter.getInstance().getDate();
        }
        recommendLocation = params.getInt("recommendlocation");
        upgradeVipRoute = params.getString("upgradeVipRoute");
        url = params.getString("url");
        pkgDlgRoute = params.getString("pkg_dlg_route");
        complete = params.getBoolean("complete");
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void markFinished() {
        hasFinished = true;
    }
}
