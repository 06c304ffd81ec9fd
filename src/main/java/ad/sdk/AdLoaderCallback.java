/*
 * Loads ads for an AdRequest and reports back through a LoadListener whose methods are annotated
 * to be called on the main thread.
 */
package ad.sdk;

import androidx.annotation.MainThread;

import org.jetbrains.annotations.NotNull;

public interface AdLoaderCallback {

    void load(@NotNull AdRequest data, @NotNull LoadListener listener);

    interface LoadListener {
        @MainThread
        void onLoaded(@NotNull AdError error);

        @MainThread
        void onFailed(@NotNull AdProvider list);
    }
}
