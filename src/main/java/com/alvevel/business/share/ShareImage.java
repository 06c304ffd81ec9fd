/*
 * Holds one picture, read by Gson from the pic key.
 */
package com.alvevel.business.share;

import com.google.gson.annotations.SerializedName;

public class ShareImage {
    @SerializedName("pic")
    String pic;

    public String getPic() {
        return pic;
    }
}
