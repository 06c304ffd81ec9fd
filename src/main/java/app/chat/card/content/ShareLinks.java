/*
 * Holds a pair of share links, origin and tiny, read from a JSON object. parse fills the fields of
 * this same instance and returns it only when both strings are non-empty; otherwise it returns
 * null.
 */
package app.chat.card.content;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class ShareLinks {
    @Nullable
    private String origin;
    @Nullable
    private String tiny;

    @Nullable
    public final String getTiny() {
        return this.tiny;
    }

    /**
     * The original (full-size) link; getTiny gives the small one.
     */
    @Nullable
    public final String getUrl() {
        return this.origin;
    }

    @Nullable
    public final ShareLinks parse(@Nullable JSONObject jsonObject) {
        String originValue;
        if (jsonObject != null) {
            originValue = jsonObject.optString("origin");
        } else {
            originValue = null;
        }

        this.origin = originValue;
        String value = this.origin;
        // The ternary yields 1 for a null or empty origin, so parse returns null without reading
        // tiny, while origin keeps what was read.
        if ((value != null && value.length() != 0 ? 0 : 1) != 0) {
            return null;
        } else {
            // optString gives an empty string for a missing key, which the check below also
            // rejects.
            this.tiny = jsonObject != null ? jsonObject.optString("tiny") : null;
            value = this.tiny;
            if ((value != null && value.length() != 0 ? 0 : 1) != 0) {
                return null;
            } else {
                return this;
            }
        }
    }
}
