/*
 * Mutable holder for one cache record: a key, an ETag, a Last-Modified value and a timestamp, all
 * set through setters with no checks; only key and timestamp have getters.
 */
package app.offline;

public class CacheEntry {
    private String key;
    private String etag;
    private String lastModified;
    private long timestamp;

    public String getKey() {
        return key;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
