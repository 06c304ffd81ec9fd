/*
 * Keeps two ordered, process-wide lists, scheduler hosts and dispatch endpoints, and points
 * HttpClient's base URL at the first scheduler host. init loads both lists from the "common"
 * SharedPreferences, or builds the hosts from the fallback domains, then starts a dispatch
 * request; a successful dispatch reply replaces the lists and saves them. When callers report a
 * host or endpoint as failing, it moves to the back and is marked unavailable, and a new dispatch
 * starts once none are left available. All state is static, and the other methods rely on the
 * context and fallback domains that init stores.
 */
package com.obvalia.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.obvalia.utils.AppContext;
import com.obvalia.utils.Endpoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostScheduler {
    public static final String[] defaultHosts = {
            "www.primary.example",
            "www.secondary.example"
    };

    /**
     * Sized to match encodedAddresses, because the static block writes one address per encoded
     * value; adding a value without growing this array makes class initialization fail.
     */
    public static final String[] hostAddresses = new String[3];
    public static final int[] encodedAddresses = {
            2016885655,
            795017459,
            791974686,
    };

    static {
        for (int i = 0; i < encodedAddresses.length; i++) {
            hostAddresses[i] = intToAddress(encodedAddresses[i]);
        }
    }

    public static final String[] testHosts = {
            "test-lsku.primary.example",
            "test-rcyq.secondary.example",
    };

    // Scheduler hosts, the first one is used as the base url
    private static volatile List<HostEntry> hostEntries = new ArrayList<>();

    // Endpoints received from the dispatch service
    private static volatile List<Endpoint> endpoints = new ArrayList<>();

    // Hosts used when no scheduler hosts are cached
    public static String[] fallbackDomains = null;

    // Path prefix for API endpoints
    public static String apiPath = "/klian";
    // Application context
    public static Context _context = null;

    // Built-in hosts, may be empty
    // Tried for dispatch once every scheduler host has already been used
    private static List<HostEntry> builtinHosts = new ArrayList<>();

    /**
     * Writes empty strings synchronously with commit, so the next init finds no cache, rebuilds
     * the hosts from the fallback domains and loads no endpoints; the in-memory lists stay as they
     * are.
     */
    public static void clearCache() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("common", Context.MODE_PRIVATE);
        sp.edit().putString("scheduler", "").commit();
        sp.edit().putString("endpoints", "").commit();
    }

    /**
     * Whether the host of the url is one of the scheduler hosts
     **/
    public static synchronized boolean matchesActiveHost(final String origin) {
        if (hostEntries == null || hostEntries.isEmpty()) {
            return false;
        }
        // Hosts are compared case-insensitively through urlHostEquals, so the entries must hold
        // bare host names.
        for (HostEntry hostEntry : hostEntries) {
            if (urlHostEquals(origin, hostEntry.getHost())) {
                return true;
            }
        }
        return false;
    }

    public static synchronized void promoteHost(final String origin) {
        if (hostEntries == null || hostEntries.isEmpty() || !Util.isNetWorkConnected(_context)) {
            return;
        }

        Uri uri = Uri.parse(origin);
        if (null == uri) {
            return;
        }

        String domain = uri.getHost();
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        int oldEntryIdx = -1;
        for (int i = 0; i < hostEntries.size(); i++) {
            HostEntry hostEntry = hostEntries.get(i);
            // Unlike matchesActiveHost, this match is exact and case-sensitive.
            if (hostEntry.getHost().equals(domain)) {
                oldEntryIdx = i;
                break;
            }
        }
        if (oldEntryIdx >= 0) {
            HostEntry oldEntry = hostEntries.remove(oldEntryIdx);
            hostEntries.add(oldEntry);

            oldEntry.setAvailable(false);
            // A dispatch starts only once every entry has been marked unavailable.
            if (!hasAvailableHost()) {
                requestDispatch();
            }
        }

        HttpClient.requireInstance().setBaseUrl(buildUrl(hostEntries.get(0).getHost(), ""));
    }

    public static synchronized void promoteEndpoint(final Endpoint promoteEndpoint) {
        if (endpoints.isEmpty() || !Util.isNetWorkConnected(_context)) {
            return;
        }

        if (null == promoteEndpoint) {
            return;
        }

        // An endpoint that is not in the list is not moved or marked, but the check below still
        // runs and may start a dispatch.
        if (endpoints.contains(promoteEndpoint)) {
            promoteEndpoint.setAvailable(false);
            endpoints.remove(promoteEndpoint);
            endpoints.add(promoteEndpoint);
        }

        if (!hasAvailableEndpoint()) {
            requestDispatch();
        }
    }

    /**
     * Returns false on any failure so the dispatch callback moves on to the next host. The
     * ent.connectiontype value picks what is parsed: 0 means endpoints and domains, 1 domains
     * only, 2 endpoints only; any other value is accepted without parsing.
     */
    private static synchronized boolean handleDispatchResponse(final HttpTask task) {
        if (!task.response.success) {
            return false;
        }
        try {
            JSONObject data = task.response.data;
            if (data == null) {
                return false;
            }
            JSONObject ent = data.optJSONObject("ent");
            if (ent == null) {
                return false;
            }
            int mode = ent.optInt("connectiontype");
            if (mode == 0) {
                boolean endpointsParsed = parseEndpointsObject(ent);
                // Domains are parsed only after endpoints parsed, because && stops at the first
                // false.
                boolean bothParsed = endpointsParsed && parseDomains(ent);
                return bothParsed && endpointsParsed;
            } else if (mode == 1) {
                return parseDomains(ent);
            } else if (mode == 2) {
                return parseEndpointsObject(ent);
            }
            // Default fallback
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Not synchronized; when there are no endpoints it starts a dispatch and returns null, so
     * callers must handle null.
     */
    public static Endpoint getPrimaryEndpoint() {
        if (endpoints.isEmpty()) {
            requestDispatch();
            return null;
        }
        return endpoints.get(0);
    }

    public static String getPrimaryHost() {
        if (hostEntries == null || hostEntries.isEmpty()) {
            return "";
        }
        return hostEntries.get(0).getHost();
    }

    private static List<String> getHostNames() {
        List<String> list = new ArrayList<>();
        for (HostEntry entry : hostEntries) {
            list.add(entry.getHost());
        }
        return list;
    }

    private static String buildUrl(String host, String path) {
        return "https://" + host + apiPath + path;
    }

    /**
     * builtHosts must be non-null because it is iterated directly, and domains must be non-null
     * when no scheduler list is cached. Each call appends to builtinHosts again, and the internal
     * addresses are appended after the given hosts.
     */
    public static void init(Context sappContext,
                            String[] domains,
                            String[] builtHosts,
                            boolean includeInternalAddresses) {
        _context = sappContext;
        fallbackDomains = domains;

        // Built-in hosts, may be empty
        for (String builtHost : builtHosts) {
            HostEntry entry = new HostEntry();
            entry.setHost(builtHost);
            builtinHosts.add(entry);
        }

        if (includeInternalAddresses) {
            for (String host : hostAddresses) {
                HostEntry e = new HostEntry();
                e.setHost(host);
                builtinHosts.add(e);
            }
        }

        SharedPreferences preferences = _context.getSharedPreferences("common", Context.MODE_PRIVATE);
        String random = preferences.getString("scheduler", "");
        try {
            // A cached scheduler list takes precedence over the fallback domains, but
            // parseScheduler still appends the fallback domains to it.
            if (!TextUtils.isEmpty(random)) {
                parseScheduler(new JSONArray(random));
            } else {
                JSONArray jsonArray = new JSONArray();
                for (String domain : fallbackDomains) {
                    jsonArray.put(domain);
                }
                parseScheduler(jsonArray);
            }

            // Shares one try block with the scheduler parse, so a malformed cached scheduler
            // string also skips loading the cached endpoints.
            String endpointsJson = preferences.getString("endpoints", "");
            if (!TextUtils.isEmpty(endpointsJson)) {
                JSONArray jsonArray = new JSONArray(endpointsJson);
                parseEndpoints(jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestDispatch();
    }

    /**
     * Formats the int as four dot-separated octets, most significant byte first; the 0xff mask
     * keeps each octet in 0 to 255 even for negative values. E.g. 258 gives 0.0.1.2.
     */
    public static String intToAddress(int val) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            if (i != 0) {
                sb.append('.');
            }
            sb.append((val >> (3 - i) * 8) & 0xff);
        }
        return sb.toString();
    }

    public static boolean isKnownAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        for (String host : hostAddresses) {
            if (TextUtils.equals(host, address)) {
                return true;
            }
        }
        return false;
    }

    private static synchronized boolean hasAvailableEndpoint() {
        for (Endpoint endpoint : endpoints) {
            if (endpoint.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    private static synchronized boolean hasAvailableHost() {
        for (HostEntry entry : hostEntries) {
            if (entry.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The domain must be a bare host: the url's parsed host is compared to it ignoring case, and a
     * url without a host, or a null argument, gives false.
     */
    public static boolean urlHostEquals(String url, String domain) {
        if (url == null || domain == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String host = uri.getHost();
            return !TextUtils.isEmpty(host) && host.equalsIgnoreCase(domain);
        }
        return false;
    }

    /**
     * Returns false only when the domains key is missing or is not an array; it returns true even
     * if parseScheduler failed. The array is saved only when parsing succeeded and the array is
     * non-empty.
     */
    private static synchronized boolean parseDomains(JSONObject obj) {
        try {
            JSONArray array = obj.getJSONArray("domains");
            if (parseScheduler(array)) {
                SharedPreferences preferences = _context.getSharedPreferences("common", Context.MODE_PRIVATE);
                if (array.length() > 0) {
                    preferences.edit().putString("scheduler", array.toString()).apply();
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An empty array, or one holding only empty strings, leaves the current endpoints in place;
     * the list is replaced only when at least one endpoint was built.
     */
    private static synchronized boolean parseEndpoints(JSONArray array) {
        if (array.length() <= 0) {
            return true;
        }
        try {
            List<Endpoint> epty = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i) {
                String ep = array.getString(i);
                if (TextUtils.isEmpty(ep)) {
                    continue;
                }
                epty.add(new Endpoint(ep));
            }
            if (!epty.isEmpty()) {
                endpoints.clear();
                endpoints.addAll(epty);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private static synchronized boolean parseEndpointsObject(JSONObject obj) {
        try {
            JSONArray array = obj.getJSONArray("endpoints");
            if (parseEndpoints(array)) {
                SharedPreferences preferences = _context.getSharedPreferences("common", Context.MODE_PRIVATE);
                // Runs whenever parseEndpoints returned true, so an empty array is also saved and
                // overwrites the previously cached list.
                preferences.edit().putString("endpoints", array.toString()).apply();
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Replaces the hosts with the non-empty names in the array, appends each fallback domain not
     * already present, then points the base URL at the first host. E.g. array [x, y] with fallback
     * domains [y, z] gives [x, y, z]. An empty array leaves the list unchanged but still resets
     * the base URL and returns true.
     */
    private static synchronized boolean parseScheduler(JSONArray array) {
        boolean success = true;
        if (array.length() > 0) {
            List<HostEntry> entries = new ArrayList<>();
            try {
                for (int i = 0; i < array.length(); ++i) {
                    String host = array.getString(i);
                    if (TextUtils.isEmpty(host)) {
                        continue;
                    }
                    HostEntry entry = new HostEntry();
                    entry.setHost(host);
                    entries.add(entry);
                }
                // New entries start unflagged and available, so replacing the list makes these
                // hosts eligible for dispatch again.
                if (!entries.isEmpty()) {
                    hostEntries.clear();
                    hostEntries.addAll(entries);
                }
                for (String url : fallbackDomains) {
                    // The name list is rebuilt on each pass, so a domain listed twice in
                    // fallbackDomains is appended only once.
                    List<String> urlList = getHostNames();
                    if (!urlList.contains(url)) {
                        HostEntry entry = new HostEntry();
                        entry.setHost(url);
                        hostEntries.add(entry);
                    }
                }
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            }
        }

        if (!hostEntries.isEmpty()) {
            HttpClient.requireInstance().setBaseUrl(buildUrl(hostEntries.get(0).getHost(), ""));
        }
        return success;
    }

    public static synchronized void requestDispatch() {
        String url = null;

        for (HostEntry entry : hostEntries) {
            if (entry.isFailed()) {
                continue;
            }
            url = buildUrl(entry.getHost(), "/base/dispatch/domain/get");
            entry.setFailed(true);
            break;
        }

        if (TextUtils.isEmpty(url)) {
            for (HostEntry entry : builtinHosts) {
                if (entry.isFailed()) {
                    continue;
                }
                url = buildUrl(entry.getHost(), "/base/dispatch/domain/get");
                entry.setFailed(true);
                break;
            }
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        HttpClient httpClient = HttpClient.getInstance(_context);
        // A reply that does not parse triggers the next host in turn, so failures chain through
        // the lists until one reply succeeds or every entry is flagged.
        HttpTask formRequest = new FormRequest(url, httpClient, null, (HttpTask task) -> {
            if (!handleDispatchResponse(task)) {
                requestDispatch();
            }
        });

        // The host is already flagged, so after a rejected submission the next attempt goes to a
        // different host.
        try {
            formRequest.execute();
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }
}
