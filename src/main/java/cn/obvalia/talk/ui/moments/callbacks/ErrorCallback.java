/*
 * Shared error hook carrying an error code and an optional message.
 */
package cn.obvalia.talk.ui.moments.callbacks;

import org.jetbrains.annotations.Nullable;

public interface ErrorCallback {

    public void onError(int errorCode, @Nullable String msg);
}
