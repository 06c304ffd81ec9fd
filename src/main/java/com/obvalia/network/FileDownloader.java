package com.obvalia.network;

/**
 * Downloads a URL to a file path: a {@link DownloadTask} whose progress is reported as the total
 * and the downloaded size, on the main thread. start() runs it.
 */
public class FileDownloader extends DownloadTask {

    public interface DownloadProgressListener {
        void onProgress(long totalSize, long downloadedSize);
    }

    public FileDownloader(String url, HttpClient httpClient, String path,
                          HttpTask.TaskFinishListener taskFinishListener) {
        super(url, httpClient, path, taskFinishListener);
    }

    /**
     * null stops the reports.
     */
    public void setProgressListener(final DownloadProgressListener listener) {
        if (listener == null) {
            setProgressListener((DownloadTask.ProgressListener) null);
            return;
        }
        setProgressListener(new DownloadTask.ProgressListener() {
            @Override
            public void onProgress(int current, int total) {
                listener.onProgress(total, current);
            }
        });
    }

    public FileDownloader start() {
        execute();
        return this;
    }
}
