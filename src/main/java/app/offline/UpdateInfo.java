/*
 * Mutable record of update details: MD5 digest, download URL, title, version code and name,
 * package name, status code, file size and save path. Each field is a plain getter and setter pair
 * with no validation, so null strings and negative numbers are stored as given.
 */
package app.offline;

public class UpdateInfo {
    /**
     * Stored as given; nothing here computes or compares the digest.
     */
    private String md5;
    private String downloadUrl;
    private String title;
    private int versionCode;
    private String versionName;
    private String packageName;
    private int status;
    /**
     * Held as an int, so the largest value it can carry is 2147483647.
     */
    private int fileSize;
    private String savePath;

    public String getMd5() {
        return md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
}
