/*
 * Resolves url strings to registered handlers and keeps a short record of which activity class was
 * opened with which url, all through one shared instance. Callers register path patterns with
 * handlers, rewriter rules and scheme handlers. openWithParams first sends urls with the offline
 * prefix to the handler stored under that prefix. Otherwise it rewrites the url through the
 * interceptors until it stops changing, then tries the matching routes in registration order until
 * one handler accepts. Failures are reported as an event. The many alias methods below only
 * delegate to these calls.
 */
package app.router2;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.obvalia.utils.Logger2;

import analytics.report.JsonMap;

import apm.log.ApmLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class Router {

    // public for the callers that read it as Router.instance
    public static final Router instance = new Router();

    /**
     * Rules are tried in list order, so the earliest registered pattern that matches wins.
     * addRoute keeps a replaced rule at its old position.
     */
    private List<RouteRule> routes = Collections.synchronizedList(new ArrayList<>());
    /**
     * Rewriter rules are appended without removing duplicates, and only the first one that matches
     * runs in each rewrite round.
     */
    private List<RouteRule> interceptors = Collections.synchronizedList(new ArrayList<>());
    /**
     * Entries are (activity class name, url) with the oldest first, and trimHistory keeps the list
     * bounded.
     */
    private List<Pair<String, String>> history = new ArrayList<>();

    /**
     * Keyed by the exact string given to addHandler, but openWithParams only ever looks up the
     * offline prefix key.
     */
    private Map<String, ActivityRoute> handlers = new ConcurrentHashMap<>();

    public interface RouteInterceptor {
        /**
         * Returns the url to use instead, and null or the unchanged url ends rewriting. params
         * holds the path captures and query values of the rule that matched.
         */
        String rewrite(String url, JsonMap params);
    }

    /**
     * The same rewriter under the name some registrars use.
     */
    public interface PathRewriter extends RouteInterceptor {
    }

    /**
     * A route's target. Subclasses override one of handle, open, route or handleRoute (the names
     * the registrars use); the router calls handle, and each of them passes on to the next, so
     * whichever one a subclass overrides gets the call. With none overridden the route declines.
     */
    public static abstract class ActivityRoute {
        /**
         * When this is non-null, openWithParams adds (class name, url as passed in) to history
         * before calling handle.
         */
        public Class<? extends Activity> activityClass;

        public ActivityRoute() {
        }

        public ActivityRoute(Class<? extends Activity> activityClass) {
            this.activityClass = activityClass;
        }

        public boolean handle(Activity activity, JsonMap params) {
            return open(activity, params);
        }

        public boolean open(Activity activity, JsonMap params) {
            return route(activity, params);
        }

        public boolean route(Activity activity, JsonMap params) {
            return handleRoute(activity, params);
        }

        public boolean handleRoute(Activity activity, JsonMap params) {
            return false;
        }
    }

    /**
     * The same route target under the name some registrars use.
     */
    public static abstract class RouteHandler extends ActivityRoute {
        public RouteHandler() {
        }

        public RouteHandler(Class<? extends Activity> activityClass) {
            super(activityClass);
        }
    }

    private static class RouteMatch {
        /**
         * Position of the matched rule in its list. openWithParams resumes the search just after
         * it when a handler declines.
         */
        private int index;
        private String pattern;
        private Map<String, Object> params;
        private Object target;
    }

    private static class RouteRule {
        private String scheme;
        private String host;
        private List<String> segments;
        private String pattern;
        private Object target;

        public RouteRule(String pattern, Object target) {
            this.pattern = pattern;
            this.target = target;

            int index = pattern.indexOf("://");
            if (index >= 0) {
                scheme = pattern.substring(0, index);
                pattern = pattern.substring(index + 3);
            } else {
                scheme = "";
            }

            String[] strings = pattern.split("/");
            host = strings[0];

            segments = new ArrayList<>();
            for (int i = 1, length = strings.length; i < length; i++) {
                segments.add(strings[i]);
            }
        }

        public RouteMatch match(Uri uri) {
            String scheme = uri.getScheme();

            // An empty scheme or host in the rule matches any value.
            if (this.scheme.length() > 0 && !this.scheme.equals(scheme)) {
                return null;
            }

            String host = uri.getHost();

            if (this.host.length() > 0 && !this.host.equals(host)) {
                return null;
            }

            List<String> pathSegments = uri.getPathSegments();
            int size = segments.size();

            // Segment counts must be equal, since one pattern segment stands for exactly one path
            // segment.
            if (size != (pathSegments == null ? 0 : pathSegments.size())) {
                return null;
            }

            RouteMatch routeMatch = new RouteMatch();
            routeMatch.pattern = pattern;
            routeMatch.params = new HashMap<>();
            routeMatch.target = target;

            // segments starting with ":" capture the path value under that name
            for (int i = 0, k = 0; i < size; i++, k++) {
                String pattern = segments.get(i);
                String value = pathSegments.get(k);

                if (pattern.startsWith(":")) {
                    String key = pattern.substring(1);
                    routeMatch.params.put(key, value);
                } else if (!pattern.equals(value)) {
                    return null;
                }
            }

            String query = uri.getEncodedQuery();
            if (query == null) query = "";

            String[] params = query.split("&");
            int count = (params == null ? 0 : params.length);
            for (int i = 0; i < count; i++) {
                String[] param = params[i].split("=", 2);
                String value = param.length > 1 ? param[1] : "";
                routeMatch.params.put(param[0], value);
            }

            return routeMatch;
        }
    }

    // keeps the history bounded by dropping the oldest entries
    private void trimHistory() {
        // Once the size reaches 100 the oldest 40 are dropped, leaving 60, so the list holds at
        // most 99 entries between calls.
        if (history.size() < 100) return;
        history.subList(0, 40).clear();
    }

    public static Router getInstance() {
        return instance;
    }

    public static Router instance() {
        return instance;
    }

    public static Router get() {
        return instance;
    }

    public static Router getRouter() {
        return instance;
    }

    private RouteMatch matchRoute(List<RouteRule> rules, String url) {
        return matchRoute(rules, url, 0);
    }

    // the first rule from index `from` on that matches the url
    private RouteMatch matchRoute(List<RouteRule> rules, String url, int from) {
        // An empty rule list or a null url gives no match; otherwise the url is parsed once and
        // tested against each rule in turn.
        if (rules == null || rules.size() == 0) return null;
        if (url == null) return null;

        Uri uri = Uri.parse(url);
        for (int i = from, size = rules.size(); i < size; i++) {
            RouteRule rule = rules.get(i);
            RouteMatch result = rule.match(uri);

            if (result != null) {
                result.index = i;
                return result;
            }
        }

        return null;
    }

    // applies interceptors repeatedly until the url no longer changes
    private String rewriteUrl(String url) {
        // Each round runs only the first matching interceptor, then starts over on the rewritten
        // url. So if one rule maps A to B and another maps B to C, opening A ends at C.
        RouteMatch match = matchRoute(interceptors, url);

        if (match == null) return url;

        RouteInterceptor interceptor = (RouteInterceptor) match.target;

        String target = interceptor.rewrite(url, new JsonMap(match.params));

        if (target == null || target.equals(url)) return url;

        return rewriteUrl(target);
    }


    public void addHistory(Pair<String, String> pair) {
        if (pair == null) return;
        // Pairs with an empty class name or url are ignored without notice.
        if (TextUtils.isEmpty(pair.first)) return;
        if (TextUtils.isEmpty(pair.second)) return;

        history.add(pair);
        trimHistory();
    }

    public boolean canOpen(String url) {
        return canOpen(url, true);
    }

    /**
     * Only checks whether some route pattern matches and calls no handler, so it reports true even
     * when every matching handler would decline. The offline prefix gets no special case here.
     */
    public boolean canOpen(String url, boolean enableInterceptor) {
        if (enableInterceptor) {
            url = rewriteUrl(url);
        }
        RouteMatch match = matchRoute(routes, url);
        return match != null;
    }

    public String getHistoryValue(String key) {
        if (history.isEmpty()) return "";
        if (TextUtils.isEmpty(key)) return "";

        // Scans from newest to oldest, returning the url last recorded for that class name, or an
        // empty string when there is none.
        for (int i = history.size() - 1; i >= 0; i--) {
            Pair<String, String> pair = history.get(i);
            if (pair.first.equals(key)) {
                return pair.second;
            }
        }

        return "";
    }

    public boolean open(Activity activity, String url) {
        return openWithParams(activity, url, null);
    }

    public boolean openWithParams(Activity activity, String url, JsonMap params) {
        if (url == null) {
            return false;
        }

        // offline urls bypass route matching and go to the registered offline handler
        if (url.startsWith("palfishoffline://")) {
            ActivityRoute handler = handlers.get("palfishoffline://");
            if (handler != null) {
                JsonMap p = new JsonMap();
                p.put("url", url);
                boolean ret = handler.handle(activity, p);
                if (!ret) {
                    logOpenFailure(activity, url, params, "offline handler return false");
                }
                return ret;
            }
            logOpenFailure(activity, url, params, "no handler");
            return false;
        }

        // The rewritten url is used for matching and failure logs. History and the JsonMap name
        // keep the url as passed in.
        String targetUrl = rewriteUrl(url);
        RouteMatch match = matchRoute(routes, targetUrl);

        if (match == null) {
            logOpenFailure(activity, targetUrl, params, "match result is null");
            return false;
        }

        while (true) {
            Map<String, Object> p = new HashMap<>();
            // Caller params go in first and the url's captures and query values second, so on a
            // name clash the url's value wins.
            if (params != null) p.putAll(params.getValues());
            if (match.params != null) p.putAll(match.params);

            boolean ret = false;
            String failure = "handler return false";
            try {
                ActivityRoute target = (ActivityRoute) match.target;
                if (target.activityClass != null) {
                    // This runs for every candidate tried, so a handler that declines still leaves
                    // a history entry.
                    addHistory(new Pair<>(target.activityClass.getName(), url));
                }
                JsonMap paramsJsonMap = new JsonMap(p);
                paramsJsonMap.setName(url);
                ret = target.handle(activity, paramsJsonMap);
            } catch (Exception ex) {
                Logger2.log("handle route exception:" + targetUrl);
                failure = ex.getMessage();
            }
            // a handler that declines (or fails) hands the url on to the next rule that matches it:
            // /user/purchased/list is registered after /user/:type/:id, whose handler takes no "list" id
            RouteMatch next = ret ? null : matchRoute(routes, targetUrl, match.index + 1);
            if (next == null) {
                if (!ret) {
                    logOpenFailure(activity, targetUrl, params, failure);
                }
                return ret;
            }
            // next already carries its own index, so each round searches only past it and the loop
            // ends after the last matching rule.
            match = next;
        }
    }

    // a rule registered again for the same pattern takes the place of the old one
    public void addRoute(String path, ActivityRoute handler) {
        RouteRule routeRule = new RouteRule(path, handler);
        for (int i = 0; i < routes.size(); i++) {
            if (routes.get(i).pattern.equals(path)) {
                routes.set(i, routeRule);
                return;
            }
        }
        routes.add(routeRule);
    }

    public void addInterceptor(String path, RouteInterceptor interceptor) {
        RouteRule routeRule = new RouteRule(path, interceptor);
        // Unlike addRoute, the same pattern registered twice leaves both rules, and the earlier
        // one keeps winning.
        interceptors.add(routeRule);
    }

    public void addHandler(String scheme, ActivityRoute handler) {
        // A later call with the same scheme string replaces the earlier handler.
        handlers.put(scheme, handler);
    }

    public void removeHistory(Pair<String, String> pair) {
        if (pair == null || history.isEmpty()) {
            return;
        }

        for (int i = history.size() - 1; i >= 0; i--) {
            // Identity comparison, so only the Pair object that was itself passed to addHistory is
            // found. An equal but distinct Pair leaves history unchanged.
            if (pair == history.get(i)) {
                history.remove(pair);
                break;
            }
        }
    }


    // ---- the same calls under the names the callers use ----

    // opening a url: all end in openWithParams

    public boolean open(Activity activity, String url, JsonMap params) {
        return openWithParams(activity, url, params);
    }

    public boolean openWithParam(Activity activity, String url, JsonMap params) {
        return openWithParams(activity, url, params);
    }

    public boolean route(Activity activity, String url) {
        return openWithParams(activity, url, null);
    }

    public boolean route(Activity activity, String url, JsonMap params) {
        return openWithParams(activity, url, params);
    }

    public boolean routeWithParams(Activity activity, String url, JsonMap params) {
        return openWithParams(activity, url, params);
    }

    public boolean openRoute(Activity activity, String url) {
        return openWithParams(activity, url, null);
    }

    public boolean openRoute(Activity activity, String url, JsonMap params) {
        return openWithParams(activity, url, params);
    }

    public boolean openRouteWithParams(Activity activity, String url, JsonMap params) {
        return openWithParams(activity, url, params);
    }

    public boolean openUrl(Activity activity, String url) {
        return openWithParams(activity, url, null);
    }

    public boolean openUrl(Activity activity, String url, JsonMap params) {
        return openWithParams(activity, url, params);
    }

    public boolean openUrlWithParams(Activity activity, String url, JsonMap params) {
        return openWithParams(activity, url, params);
    }

    public boolean navigate(Activity activity, String url) {
        return openWithParams(activity, url, null);
    }

    public boolean navigate(Activity activity, String url, JsonMap params) {
        return openWithParams(activity, url, params);
    }

    public boolean navigateWithParams(Activity activity, String url, JsonMap params) {
        return openWithParams(activity, url, params);
    }

    public boolean dispatch(Activity activity, String url) {
        return openWithParams(activity, url, null);
    }

    /**
     * Opens url like open; the result tells whether it was handled.
     */
    public boolean createIntent(Activity activity, String url) {
        return openWithParams(activity, url, null);
    }

    public boolean getRouteIntent(Activity activity, String url) {
        return openWithParams(activity, url, null);
    }

    public boolean isRegistered(String url) {
        // Rewriters are applied before matching, as in canOpen(url).
        return canOpen(url);
    }

    // registering: routes, scheme handlers and rewriters

    public void register(String path, ActivityRoute handler) {
        // These three register path routes with the same replace-by-pattern rule as addRoute.
        addRoute(path, handler);
    }

    public void registerRoute(String path, ActivityRoute handler) {
        addRoute(path, handler);
    }

    public void registerHandler(String path, ActivityRoute handler) {
        addRoute(path, handler);
    }

    /**
     * Stores a handler by exact string, and only the offline prefix key is read when opening.
     */
    public void registerScheme(String scheme, ActivityRoute handler) {
        addHandler(scheme, handler);
    }

    public void registerRewriter(String path, RouteInterceptor rewriter) {
        addInterceptor(path, rewriter);
    }

    // history: (activity class name, url it was opened with)

    public void addRoute(Pair<String, String> pair) {
        // Although it shares its name with addRoute(String, ActivityRoute), this overload and
        // those below only add a history entry, with the same empty-value checks as addHistory.
        addHistory(pair);
    }

    public void register(Pair<String, String> pair) {
        addHistory(pair);
    }

    public void registerPath(Pair<String, String> pair) {
        addHistory(pair);
    }

    public void registerTransfer(Pair<String, String> pair) {
        addHistory(pair);
    }

    public void registerPage(Pair<String, String> pair) {
        addHistory(pair);
    }

    public void addPage(Pair<String, String> pair) {
        addHistory(pair);
    }

    public void addPagePath(Pair<String, String> pair) {
        addHistory(pair);
    }

    public void addPageRecord(Pair<String, String> pair) {
        addHistory(pair);
    }

    public void addPageRoute(Pair<String, String> pair) {
        addHistory(pair);
    }

    public void addPendingRoute(Pair<String, String> pair) {
        addHistory(pair);
    }

    public void putPagePath(Pair<String, String> pair) {
        addHistory(pair);
    }

    public void push(Pair<String, String> pair) {
        addHistory(pair);
    }

    public void pushHistory(Pair<String, String> pair) {
        addHistory(pair);
    }

    public void pushRoute(Pair<String, String> pair) {
        addHistory(pair);
    }

    public void record(Pair<String, String> pair) {
        addHistory(pair);
    }

    public void recordPage(Pair<String, String> pair) {
        addHistory(pair);
    }

    public void recordRoute(Pair<String, String> pair) {
        addHistory(pair);
    }

    /**
     * This overload records history, whereas navigate with an Activity and url opens the url.
     */
    public void navigate(Pair<String, String> pair) {
        addHistory(pair);
    }

    /**
     * Records url under the class of the activity it is opened from.
     */
    public void recordRoute(Activity activity, String url) {
        // Nothing is recorded for a null activity, and addHistory also skips an empty url.
        if (activity == null) return;
        addHistory(new Pair<>(activity.getClass().getName(), url));
    }

    public void reportPageOpen(Activity activity, String url) {
        // Records history only and opens nothing.
        recordRoute(activity, url);
    }


    void logOpenFailure(Activity activity, String url, JsonMap params, String error) {
        // Any exception while building or sending the event, including one from a null activity,
        // is swallowed, so logging never changes what open returns.
        try {
            JSONObject json = new JSONObject();

            json.put("activity", activity.getLocalClassName() + "@" + activity.hashCode());
            json.put("url", url);
            // The caller's params are logged as given, without the captures merged from the url.
            if (params != null) json.put("param", params.toString());
            if (!TextUtils.isEmpty(error)) json.put("", error);

            ApmLogger.logEvent("", "", json.toString());
        } catch (Exception e) {

        }
    }
}
