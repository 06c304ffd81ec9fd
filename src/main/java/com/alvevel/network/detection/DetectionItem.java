/*
 * Base for a task the manager runs one step at a time through its handler: start resets the step
 * index and queues message 7, the manager calls runStep for each 7, and each step ends with
 * scheduleNext, which queues 7 again while hasNext holds or 8 to move on.
 */
package com.alvevel.network.detection;

import java.util.Iterator;

import org.json.JSONObject;

public abstract class DetectionItem {
    protected int index;
    protected DetectionManager manager;
    protected JSONObject extras;

    public DetectionItem(DetectionManager manager) {
        this.manager = manager;
    }

    protected void printExtras() {
        if (extras != null) {
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                manager.logLine(key + ":\t" + extras.optString(key));
            }
        }
    }

    // 7: 执行下一步；8: 进入下一个任务
    protected void scheduleNext() {
        if (hasNext()) {
            manager.getHandler().sendEmptyMessage(7);
        } else {
            manager.getHandler().sendEmptyMessage(8);
        }
    }

    public String start() {
        index = 0;
        manager.getHandler().sendEmptyMessage(7);
        return "Start";
    }

    public abstract void runStep();

    public abstract boolean hasNext();
    public String end(){
        return "End";
    }
}
