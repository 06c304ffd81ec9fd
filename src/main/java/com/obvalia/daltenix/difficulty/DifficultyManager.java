/*
 * A lazily created singleton that holds the list of difficulty levels. On first access it reads
 * the downloaded "difficulty" resource file, or the bundled difficulty.json when that fails, and
 * then registers for resource updates. When a new "difficulty" resource becomes ready, the same
 * list is cleared and filled again in place, so callers of getItems see the change.
 */
package com.obvalia.daltenix.difficulty;

import android.text.TextUtils;

import com.alvevel.business.util.config.ResourceManager;
import com.obvalia.daltenix.base.model.DifficultyLevel;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 难度配置列表管理。
 */
public class DifficultyManager implements ResourceManager.ResourceListener {

    private ArrayList<DifficultyLevel> items;

    public static DifficultyManager getInstance() {
        return Holder.INSTANCE;
    }

    public ArrayList<DifficultyLevel> getItems() {
        return items;
    }

    private boolean loadFromFile() {
        String filePath = ResourceManager.getInstance().getLocalPath("difficulty");
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        JSONArray data = FileUtil.readJsonArray(file, "UTF-8");
        if (data == null) {
            // A file that cannot be read as a JSON array is deleted, and false tells the
            // constructor to use the bundled asset.
            file.delete();
            return false;
        }
        parseItems(data);
        return true;
    }

    private void parseItems(JSONArray data) {
        // Clears the list so that a reload replaces the levels instead of adding to them.
        items.clear();
        for (int index = 0; index < data.length(); index++) {
            DifficultyLevel level = new DifficultyLevel();
            level.parseJson(data.optJSONObject(index));
            items.add(level);
        }
    }

    @Override
    public void onResourceReady(String type) {
        if ("difficulty".equals(type)) {
            // On failure, the early return comes before parseItems, so the current levels stay as
            // they are.
            loadFromFile();
        }
    }

    private DifficultyManager() {
        items = new ArrayList<>();

        if (!loadFromFile()) {
            JSONArray data = FileUtil.readAssetJsonArray(AppContext.get().getAssets(), "difficulty.json", "UTF-8");
            if (data != null) {
                parseItems(data);
            }
        }
        // Registers only after the first load, so updates arrive on an already filled list.
        ResourceManager.getInstance().addListener(this);
    }

    public void release() {
    }

    private static class Holder {

        /**
         * The holder idiom creates the instance on first getInstance call, using the JVM's
         * thread-safe class initialization.
         */
        private static final DifficultyManager INSTANCE = new DifficultyManager();
    }
}
