package com.obvalia.utils;

import android.content.res.AssetManager;

import org.json.JSONObject;

import java.io.File;

/**
 * Text and JSON files in a charset, as FileUtil reads and writes them.
 */
public class FileEx {
    private FileEx() {
    }

    public static boolean writeJson(JSONObject json, File file, String charsetName) {
        return FileUtil.writeJson(json, file, charsetName);
    }

    /**
     * The file's text, null when it cannot be read.
     */
    public static String stringFromFile(File file, String charsetName) {
        return FileUtil.readFile(file, charsetName);
    }

    public static String stringFromAssets(AssetManager assets, String name, String charsetName) {
        return FileUtil.readAssetFile(assets, name, charsetName);
    }
}
