/*
 * Mutable holder for one download: a state string, an integer progress, a local file path, an app
 * name and a checksum. Setters store values as given, without range or null checks, and the
 * checksum has no getter.
 */
package app.offline;

public class DownloadRecord {
    private String state;
    private int progress;
    private String filePath;
    private String appName;
    private String checksum;

    public String getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getAppName() {
        return appName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
