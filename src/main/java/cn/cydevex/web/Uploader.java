package cn.cydevex.web;

/**
 * Uploads of recorded files: the callback an upload reports to.
 */
public final class Uploader {

    private Uploader() {
    }

    public interface Callback {
        /** @param url where the uploaded file can be fetched */
        void onSuccess(String url);

        void onFailure(String message);
    }
}
