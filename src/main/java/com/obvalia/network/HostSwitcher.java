/*
 * Singleton that records host failures and holds reserve domain lists fetched from the server,
 * serving both through the UploadEnvironment methods. init registers a network listener and starts
 * the first fetch; the fetch is repeated on reconnect while no list is held. findDomainList
 * returns the first stored list containing a url, and findBackupHost ranks candidate hosts by the
 * failure times that markHostAvailable records.
 */
package com.obvalia.network;

import android.content.Context;

import apm.log.ApmLogger;
import com.obvalia.network.config.UploadConfig;
import com.obvalia.network.config.UploadEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostSwitcher implements UploadEnvironment {
    /**
     * Created eagerly; until init runs, no lists are loaded and findDomainList returns null.
     */
    private static HostSwitcher hostSwitcher = new HostSwitcher();

    /**
     * Copy-on-write lets findDomainList iterate while the load callback rebuilds the list.
     */
    private CopyOnWriteArrayList<DomainList> reserveDomains = new CopyOnWriteArrayList<>();


    /**
     * Keyed by the url string exactly as reported; each entry holds the most recent failure time
     * and is removed once that url succeeds.
     */
    private HashMap<String, HostInfo> hostInfos = new HashMap<>();

    private HostSwitcher() {

    }

    /**
     * Each call adds another listener; the listener reloads only on a connected event while the
     * reserve list is empty.
     */
    private void registerListeners() {

        NetworkStateReceiver.addListener(new NetworkStateReceiver.NetworkChangeListener() {
            @Override
            public void onNetworkChanged(boolean isConnected, int networkType, int networkSubtype) {
                if (!isConnected) {
                    return;
                }

                if (reserveDomains == null) {
                    return;
                }

                if (reserveDomains.size() == 0) {
                    loadReserveDomains();
                }
            }
        });
        loadReserveDomains();
    }

    public static HostSwitcher getInstance() {
        return hostSwitcher;
    }

    private void loadReserveDomains() {
        JSONObject param = new JSONObject();
        HttpClient.requireInstance().postAsync(
                "/appconfig/resource/reserve/domain/list",
                param, new HttpClient.HttpRequest.ResultCallback() {
                    @Override
                    public void onComplete(HttpClient.HttpResult result) {
                        // A failed or empty reply is logged to APM and leaves the current lists
                        // untouched.
                        if (!result.success || result.data == null) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("url", result.requestUrl);
                                object.put("errorCode", result.errorCode);
                                object.put("errorMsg", result.getErrorMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ApmLogger.logEvent("HostSwitcherException",
                                    "1001", object.toString());
                            return;
                        }
                        JSONObject entity = result.data.optJSONObject("ent");
                        if (entity == null) {
                            return;
                        }

                        // The list is cleared only after a reply with ent arrives; a reply without
                        // items leaves it empty, so the next reconnect fetches again.
                        reserveDomains.clear();

                        JSONArray items = entity.optJSONArray("items");
                        int length = items == null ? 0 : items.length();
                        for (int i = 0; i < length; ++i) {
                            JSONObject object = items.optJSONObject(i);
                            if (object == null) {
                                continue;
                            }
                            DomainList list = new DomainList();
                            list.parseDomainList(object);
                            reserveDomains.add(list);
                        }
                    }
                }
        );
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void markHostAvailable(String url, boolean succ) {
        if (null == url || url.length() == 0) {
            return;
        }

        if (succ) {
            hostInfos.remove(url);
            return;
        }

        HostInfo hostInfo = new HostInfo();
        hostInfo.host = url;
        hostInfo.unavailableTime = System.currentTimeMillis();
        hostInfos.put(url, hostInfo);

    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public DomainList findDomainList(String origin) {
        if (null == origin || origin.length() == 0) {
            return null;
        }

        for (DomainList domainList : reserveDomains) {
            if (domainList != null && domainList.containsDomain(origin)) {
                return domainList;
            }
        }
        return null;
    }

    @Override
    public ArrayList<String> findBackupHosts(ArrayList<String> allPaths) {
        return null;
    }

    /**
     * Returns the first candidate with no failure record; if every candidate has one, the one that
     * failed longest ago wins, and ties go to the earlier one. E.g. failures a=100, b=50 with c
     * unrecorded and input [a, b, c] give c; with c=70 instead, b wins. Empty entries are skipped,
     * and null means no usable candidate.
     */
    @Override
    public String findBackupHost(ArrayList<String> origin) {
        if (null == origin || origin.size() == 0) {
            return null;
        }

        String address = null;
        long unavailableTime = 0;
        int size = origin.size();
        for (int i = 0; i < size; i++) {
            String item = origin.get(i);
            if (null == item || item.length() == 0) {
                continue;
            }

            if (!hostInfos.containsKey(item)) {
                address = item;
                break;
            }

            HostInfo hostInfo = hostInfos.get(item);
            if (null == address || unavailableTime > hostInfo.unavailableTime) {
                unavailableTime = hostInfo.unavailableTime;
                address = item;
            }
        }

        return address;
    }

    /**
     * Builds a new HostFailover on each call, bound to this switcher and the origin url.
     */
    public UploadConfig createEndpoint(String origin) {
        return new HostFailover(this, origin);
    }

    public void init(Context context) {
        context.getApplicationContext();
        registerListeners();

    }

}
