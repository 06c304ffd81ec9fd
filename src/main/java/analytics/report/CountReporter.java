/*
 * Counts successful and failed requests per host, path and tag, and hands each minute's tallies to
 * AnalyticsReporter.reportNetStats. One instance is created through getInstance. Its constructor
 * registers it with HttpClient as the request monitor and starts a timer that fires at once and
 * then every 60 seconds. Success and failure calls go to the synchronized countSuccess and
 * countFailure, whether they come through the monitor methods or the CountListener methods, and
 * those update a map of Counter objects. The timer task swaps that map for an empty one under the
 * same lock and reports the old one, so each report covers only the counts since the previous
 * swap.
 */
package analytics.report;

import android.content.Context;
import android.text.TextUtils;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpClient.RequestMonitor;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class CountReporter extends BuriedLogger implements RequestMonitor, CountListener{

    /**
     * Map key for the counters. Equality and hash both treat a null tag and an empty tag as the
     * same, so a request with no tag and one with an empty tag share one Counter.
     */
    class CountKey{
        private String host;
        private String path;
        private String tag;

        CountKey(String host, String path, String tag){
            this.host = host;
            this.path = path;
            this.tag = tag;
        }

        public String getPath() {
            return path;
        }

        public String getTag() {
            return tag;
        }

        public String getHost() {
            return host;
        }

        // The request monitor hands in (protocol, host, call host): host, path and tag hold them.
        public String getProtocol() {
            return host;
        }

        public String getDomain() {
            return path;
        }

        public String getIp() {
            return tag;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof CountKey)){
                return false;
            }
            CountKey obj = (CountKey) o;
            if ( !(host.equals(obj.host) && path.equals(obj.path)) ){
                return false;
            }
            // Two blank tags (null or empty) count as equal, which matches hashCode using 0 for a
            // blank tag.
            if(TextUtils.isEmpty(tag) && TextUtils.isEmpty(obj.tag)){
                return true;
            }
            return tag.equals(obj.tag);
        }

        @Override
        public int hashCode(){
            int hashHost = host.hashCode();
            int hashPath = path.hashCode();
            int hashTag = TextUtils.isEmpty(tag) ? 0 : tag.hashCode();
            // Combines the three hashes in base 7. With host hash 1, path hash 2 and a blank tag
            // this gives ((1 + 7) * 7 + 2) * 7 + 0 = 406.
            return ((hashHost + 7) * 7 + hashPath) * 7 + hashTag;
        }
    }

    /**
     * Plain mutable tallies that are changed only inside the synchronized count methods, which
     * keeps their read-then-set increments from losing updates.
     */
    class Counter{
        public int successCount;
        public int failCount;

        public int getFailCount() {
            return failCount;
        }

        public int getSuccessCount() {
            return successCount;
        }

        public void setFailCount(int failCount) {
            this.failCount = failCount;
        }

        public void setSuccessCount(int successCount) {
            this.successCount = successCount;
        }
    }

    private static volatile CountReporter instance = null;

    /**
     * Double-checked creation on the volatile field. Only the first call's arguments are used, and
     * later calls return the existing instance unchanged.
     */
    public static CountReporter getInstance(Context context, int appId, LogStrategy strategy, File dir, LogSender sender) {
        if(instance == null){
            synchronized (CountReporter.class){
                if(instance == null){
                    instance = new CountReporter(context, appId, strategy, dir, sender);
                }
            }
        }

        return instance;
    }

    private Map<CountKey, Counter> counters = new ConcurrentHashMap<>();

    private CountReporter(Context context, int appId, LogStrategy strategy, File dir, LogSender sender){
        super(context, appId, strategy, dir, sender);
        HttpClient.setRequestMonitor(this);
        Timer timer = new Timer();
        // report and reset the collected counters once a minute
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A minute with no requests reports nothing and leaves the map in place.
                if(counters.isEmpty()){
                    return;
                }
                long now = System.currentTimeMillis();
                Map<CountKey, Counter> snapshot;
                // This is the same lock the synchronized count methods hold, so no increment can
                // land in the old map after it has been taken as the snapshot.
                synchronized (CountReporter.this){
                    snapshot = counters;
                    // Swapping in an empty map makes the next minute's counts start from zero.
                    counters = new ConcurrentHashMap<>();
                }
                AnalyticsReporter.reportNetStats(snapshot, now);
            }
        }, 0, 60 * 1000);
    }

    private synchronized void countSuccess(String host, String path, String tag){
        // Requests without a host or path are not counted, while the tag may be blank.
        if(TextUtils.isEmpty(host) || TextUtils.isEmpty(path)){
            return;
        }

        CountKey key = new CountKey(host, path, tag);
        Counter c = counters.get(key);
        if(c != null){
            c.setSuccessCount(c.getSuccessCount() + 1);
        }
        else{
            Counter nc = new Counter();
            nc.setSuccessCount(1);
            counters.put(key, nc);
        }
    }

    private synchronized void countFailure(String host, String path, String tag){
        if(TextUtils.isEmpty(host) || TextUtils.isEmpty(path)){
            return;
        }

        CountKey key = new CountKey(host, path, tag);
        Counter c = counters.get(key);
        if(c != null){
            c.setFailCount(c.getFailCount() + 1);
        }
        else{
            Counter nc = new Counter();
            nc.setFailCount(1);
            counters.put(key, nc);
        }
    }

    @Override
    public void recordFailure(String host, String path, String tag) {
        countFailure(host, path, tag);
    }

    @Override
    public void recordSuccess(String host, String path, String tag) {
        countSuccess(host, path, tag);
    }

    @Override
    public void onFailure2(String host, String path, String tag) {
        countFailure(host, path, tag);
    }

    @Override
    public void onSuccess(String host, String path, String tag) {
        countSuccess(host, path, tag);
    }
}
