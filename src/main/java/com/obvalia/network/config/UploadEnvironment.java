/*
 * Interface that gives uploads a retry count, an Android Context, backup-host lookups from path
 * lists, domain lists by type, and per-key host availability marking.
 */
package com.obvalia.network.config;

import android.content.Context;

import com.obvalia.network.DomainList;

import java.util.ArrayList;

public interface UploadEnvironment {

    int getRetryCount();

    Context getContext();

    ArrayList<String> findBackupHosts(ArrayList<String> paths);

    String findBackupHost(ArrayList<String> paths);

    DomainList findDomainList(String type);

    void markHostAvailable(String key, boolean value);

}
