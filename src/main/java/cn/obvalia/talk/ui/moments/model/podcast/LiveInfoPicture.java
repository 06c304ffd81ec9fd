/*
 * Holds the URLs of one picture in a podcast entry, an origin/tiny pair and an uporigin/uptiny
 * pair, and serves it to banner widgets through ImageUrlProvider.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import com.alvevel.business.widget.banner.ImageUrlProvider;

public class LiveInfoPicture implements ImageUrlProvider {
    private String origin;
    private String tiny;
    private String uporigin;
    private String uptiny;

    /**
     * Banners always receive the origin URL, never tiny or the up variants; if origin is null, the
     * provider yields null.
     */
    @Override
    public String getImageUrl() {
        return origin;
    }

    public String getOrigin() {
        return origin;
    }

    public String getTiny() {
        return tiny;
    }

    public String getUporigin() {
        return uporigin;
    }

    public String getUptiny() {
        return uptiny;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setTiny(String tiny) {
        this.tiny = tiny;
    }

    public void setUporigin(String uporigin) {
        this.uporigin = uporigin;
    }

    public void setUptiny(String uptiny) {
        this.uptiny = uptiny;
    }
}
