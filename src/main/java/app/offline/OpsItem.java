/*
 * Immutable bundle of a title, a URL, a path and an OfflinePackageManager.OfflineCallback kept as
 * config, all set once in the constructor and read through getters.
 */
package app.offline;

public class OpsItem {
    private String title;
    private OfflinePackageManager.OfflineCallback config;
    private String url;
    private String path;
    public OpsItem(String title, OfflinePackageManager.OfflineCallback config, String url, String path) {
        this.title = title;
        this.config = config;
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public OfflinePackageManager.OfflineCallback getConfig() {
        return config;
    }

    public String getTitle() {
        return title;
    }
}
