/*
 * Supplies a URL on request; the result may be null.
 */
package app.links;

import org.jetbrains.annotations.Nullable;

/**
 * URL 提供者
 */
public interface UrlProvider {

    @Nullable
    String getUrl();
}
