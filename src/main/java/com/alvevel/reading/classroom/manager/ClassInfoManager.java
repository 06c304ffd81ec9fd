/*
 * Holds a single ClassInfo parsed from the "classinfo" resource. The constructor asks the platform
 * for the resource, reads its cached local file, falls back to the bundled classinfo.json asset
 * when the cache gives nothing, and then registers as a listener so a later "classinfo" ready
 * event rereads the cache. The holder class creates the instance on the first getInstance call.
 */
package com.alvevel.reading.classroom.manager;

import android.text.TextUtils;

import com.alvevel.business.util.JsonUtil;
import com.alvevel.business.util.config.ResourceManager;
import com.alvevel.reading.classroom.model.ClassInfo;
import com.obvalia.utils.FileUtil;

import app.core.AppController;
import app.core.AppGlobals;

import java.io.File;

public class ClassInfoManager implements ResourceManager.ResourceListener {
    private ClassInfo classInfo = null;

    private static class ClassInfoHolder {
        private static final ClassInfoManager instance = new ClassInfoManager();
    }

    public static ClassInfoManager getInstance() {
        return ClassInfoHolder.instance;
    }

    /**
     * Returns true only when the local file has content and it parses to a non-null ClassInfo; an
     * empty read deletes the file and leaves classInfo untouched.
     */
    private boolean loadClassInfoFromCache() {
        String path = AppGlobals.getPlatformInfo().getLocalPath("classinfo");
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        String classInfoContent = FileUtil.readFile(file, "utf-8");
        if (TextUtils.isEmpty(classInfoContent)) {
            file.delete();
            return false;
        }
        parseClassInfo(classInfoContent);
        return classInfo != null;
    }

    private void parseClassInfo(String classInfoContent) {
        // If parseJson throws, classInfo is left null rather than holding the earlier value.
        classInfo = null;
        classInfo = JsonUtil.parseJson(classInfoContent, ClassInfo.class);
    }

    @Override
    public void onResourceReady(String key) {
        if ("classinfo".equals(key)) {
            // When the file reads empty, the previous classInfo is kept; when it parses to null,
            // classInfo becomes null.
            loadClassInfoFromCache();
        }
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    private ClassInfoManager() {
        // The request is made before the cache is read, and the listener is added last, so a ready
        // event can only arrive after the first load is done.
        AppGlobals.getPlatformInfo().request("classinfo");
        if (!loadClassInfoFromCache()) {
            AppController ctl = AppController.getInstance();
            ctl.getAppContext();
            parseClassInfo(FileUtil.readAssetFile(ctl.getAssets(), "classinfo.json", "utf-8"));
        }
        AppGlobals.getPlatformInfo().addListener(this);
    }
}
