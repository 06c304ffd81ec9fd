/*
 * Process-wide singleton that supplies upload host settings and remembers which hosts recently
 * failed. init stores the application context, fetches the dispatch config and registers a network
 * listener that fetches again when connectivity returns while no domain list has been loaded. A
 * successful fetch replaces the domain list, passes its domains to HttpClient as trusted hosts and
 * fills the shared ConfigInfo with strategy, concurrency, timeout and retry values.
 * markHostAvailable records failures with a timestamp. findBackupHost and findBackupHosts prefer
 * unmarked hosts and fall back to the host marked longest ago. createTaskHandler wraps this
 * manager in a HostFailover for one URL.
 */
package com.obvalia.network;

import android.content.Context;

import com.obvalia.network.config.UploadConfig;
import com.obvalia.network.config.UploadEnvironment;
import com.obvalia.utils.Logger2;

import apm.log.ApmLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkHostManager implements UploadEnvironment {

    private Context appContext;
    private ConfigInfo uploadConfig;
    /**
     * Replaced on each successful fetch by a freshly parsed DomainList; it stays empty until the
     * first one succeeds.
     */
    private CopyOnWriteArrayList<DomainList> domainLists;

    @Override
    public int getRetryCount() {
        // Reflects trycount from the last config parsed far enough to reach it.
        return uploadConfig.getTryCount();
    }

    @Override
    public DomainList findDomainList(String url) {
        // The url is not consulted: the first list is returned, or null before any successful
        // fetch.
        if (domainLists == null || domainLists.size() == 0) {
            return null;
        }
        return domainLists.get(0);
    }

    /**
     * Maps a host to the HostInfo holding when it was last marked unavailable; an entry exists
     * only while the host is marked.
     */
    private HashMap<String, HostInfo> unavailableHosts;
    /**
     * Created eagerly, so getInstance always returns this object, but init must still run before
     * getContext returns anything.
     */
    private static NetworkHostManager instance = new NetworkHostManager();

    private NetworkHostManager() {
        domainLists = new CopyOnWriteArrayList<>();
        uploadConfig = new ConfigInfo();

        unavailableHosts = new HashMap<>();
    }

    private void registerListeners() {
        NetworkStateReceiver.addListener(new NetworkStateReceiver.NetworkChangeListener() {
             @Override
             public void onNetworkChanged(boolean isConnected, int networkType, int networkSubType) {
                 // Refetches only while no domain list has been loaded, so once a fetch succeeds,
                 // later network changes trigger nothing.
                 if (isConnected && domainLists != null && domainLists.size() == 0) {
                     fetchUploadConfig();
                 }
             }
        });
        // The first fetch runs at init whether or not the device is connected; a failure here is
        // retried by the listener above.
        fetchUploadConfig();
    }

    public static NetworkHostManager getInstance() {
        return instance;
    }

    private void fetchUploadConfig() {
                    Logger2.info("updateConfigs" );
                    JSONObject jsonObject = new JSONObject();
                    // Sends an empty JSON body asynchronously; all parsing happens in the
                    // callback.
                    HttpClient.requireInstance().postAsync("/base/dispatch/upload/domain/get", jsonObject, new HttpClient.HttpRequest.ResultCallback() {
                        @Override
                        public void onComplete(HttpClient.HttpResult result) {
                            if (result.success && result.data != null) {
                                Logger2.info("updateConfigs success: " + result.data);
                                JSONObject ent = result.data.optJSONObject("ent");
                                // Without an "ent" object, the current domains and config are left
                                // untouched.
                                if (ent == null) {
                                    return;
                                }
                                domainLists.clear();
                                DomainList domainList = new DomainList();
                                domainList.parseDomainListByKey(ent, "items");
                                domainLists.add(domainList);

                                // Domains from the dispatch reply become the client's trusted host
                                // set.
                                HttpClient.requireInstance().setTrustedHosts(domainList.getDomains());

                                // Set before parsing, so it takes effect even if a key below is
                                // missing.
                                uploadConfig.setUseUploadTimeout(1);
                                // Keys are read in order, and the first missing key throws and
                                // skips the rest: if strategy type 2 lacks "waittime",
                                // maxconcurrence is updated but uploadtimeout and trycount keep
                                // their previous values.
                                try {
                                    JSONObject configObject = ent.getJSONObject("config");
                                    uploadConfig.setStrategyType(configObject.getInt("strategytype"));
                                    // strategycontent arrives as a JSON string inside config and
                                    // is parsed as a separate object.
                                    JSONObject strategyContent = new JSONObject(configObject.getString(("strategycontent")));
                                    // Concurrency settings are read only for strategy type 2,
                                    // which UploadRequest treats as the concurrent upload
                                    // strategy.
                                    if (uploadConfig.getStrategyType() == 2) {
                                        uploadConfig.setMaxConcurrence(strategyContent.getInt("maxconcurrence"));
                                        uploadConfig.setWaitTime(strategyContent.getInt("waittime"));
                                    }
                                    uploadConfig.setUploadTimeout(strategyContent.getInt("uploadtimeout"));
                                    uploadConfig.setTryCount(strategyContent.getInt("trycount"));
                                    Logger2.info("init upload host strategy:" + uploadConfig.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Logger2.info("init upload error");
                                }

                            } else {
                                // On failure or empty data, the config stays unchanged and only an
                                // APM event with url, message and code is logged.
                                JSONObject logContent = new JSONObject();
                                try {
                                    logContent.put("url", result.requestUrl);
                                    logContent.put("errorMsg", result.getErrorMessage());
                                    logContent.put("errorCode", result.errorCode);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ApmLogger.logEvent("UploadSwitcherException", "1001", logContent.toString());
                            }
                        }
                    });
    }

    @Override
    public void markHostAvailable(String host, boolean available) {
        if (host == null || host.length() == 0) {
            return;
        }
        Logger2.info("markHostAvailable: " + host + " available: " + available + " unavailablehosts: " + unavailableHosts);

        // Marking a host available deletes its record; marking it unavailable again overwrites the
        // timestamp with the current time.
        if (available) {
            unavailableHosts.remove(host);
            return;
        }
        HostInfo hostInfo = new HostInfo();
        hostInfo.host = host;
        hostInfo.unavailableTime = System.currentTimeMillis();
        unavailableHosts.put(host, hostInfo);
    }

    @Override
    public String findBackupHost(ArrayList<String> hosts) {
        if (hosts == null || hosts.size() == 0) {
            return null;
        }

        String findResultHost = null;
        long curTime = 0;
        int hostLength = hosts.size();
        for (int i = 0; i < hostLength; i++) {
            String iter = hosts.get(i);
            if (iter == null || iter.length() == 0) {
                continue;
            }
            if (unavailableHosts.containsKey(iter) == false) {
                findResultHost = iter;
                break;
            }
            HostInfo hostInfo = unavailableHosts.get(iter);
            // The first marked host seeds the candidate; a later one replaces it only if it was
            // marked strictly earlier, so ties keep the earlier position.
            if (findResultHost == null || curTime > hostInfo.unavailableTime) {
                curTime = hostInfo.unavailableTime;
                findResultHost = iter;
            }
        }
        Logger2.info("findBackupHost in hosts: " + hosts + " findresulthost: " + findResultHost);
        return findResultHost;
    }

    @Override
    public ArrayList<String> findBackupHosts(ArrayList<String> hosts) {
        if (hosts == null || hosts.size() == 0) {
            return null;
        }
        int hostsLength = hosts.size();
        ArrayList<String> hostsResult = null;
        long earlyTime = 0;
        String midHost = null;
        for (int i = 0; i < hostsLength; i ++) {
            String temp = hosts.get(i);
            if (temp == null || temp.length() == 0) {
                continue;
            }
            if (unavailableHosts.containsKey(temp) == false) {
                if (hostsResult == null) {
                    hostsResult = new ArrayList<>();
                }
                hostsResult.add(temp);
            }
        }

        if (hostsResult == null || hostsResult.size() == 0) {
            for (int i = 0; i < hostsLength; i++) {
                String temp = hosts.get(i);
                if (temp == null || temp.length() == 0) {
                    continue;
                }
                HostInfo info = unavailableHosts.get(temp);
                // This loop runs only when no non-empty entry was unmarked, so info is found for
                // each entry that reaches here.
                if (midHost == null || earlyTime > info.unavailableTime) {
                    earlyTime = info.unavailableTime;
                    midHost = temp;
                }
            }
            if (midHost != null) {
                if (hostsResult == null) {
                    hostsResult = new ArrayList<>();
                }
                hostsResult.add(midHost);
            }
        }
        Logger2.info("findBackupHosts in hosts: " + hosts + " result: " + hostsResult);
        return hostsResult;
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    public UploadConfig createTaskHandler(String url) {
        // Each call builds a new handler bound to this manager and url, so failover state is kept
        // per request.
        return new HostFailover(this, url);
    }

    public ConfigInfo getUploadConfig() {
        return uploadConfig;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held.
        appContext = context.getApplicationContext();
        registerListeners();
    }
}
