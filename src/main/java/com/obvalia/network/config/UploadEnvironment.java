package com.obvalia.network.config;

import android.content.Context;

import com.obvalia.network.DomainList;

import java.util.ArrayList;

/**
 * Retry count, context, path helpers and per-type DomainList lookup for uploads.
 */
public interface UploadEnvironment {

    int getRetryCount();

    Context getContext();

    ArrayList<String> filterPaths(ArrayList<String> paths);

    String joinPaths(ArrayList<String> paths);

    DomainList getEngine(String type);

    void setOption(String key, boolean value);

}
