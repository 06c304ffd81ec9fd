package app.base.image;

import app.image.ImageService;

import com.alvevel.business.app.AppHolder;

/**
 * Hands out the app's image loader, the one AppHolder's component provides.
 */
public class ImageLoaderHelper {

    public static ImageService getInstance() {
        return AppHolder.getInstance().getImageLoader();
    }
}
