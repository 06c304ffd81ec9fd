/*
 * Holds one process-wide ImageService. A Builder creates a holder and sets its loader, and
 * getInstance returns null until setInstance has been given that holder.
 */
package app.imageconfig;

import app.image.ImageService;

public class ImageLoaderHolder {

    private static ImageLoaderHolder _instance;

    private ImageService imageLoader;
    public static ImageLoaderHolder getInstance() {
        return _instance;
    }

    public static void setInstance(ImageLoaderHolder instance){
        _instance = instance;
    }

    public ImageService getImageLoader() {
        return imageLoader;
    }

    public static class Builder{
        private ImageLoaderHolder mImageServiceHolder;

        public Builder(){
            mImageServiceHolder = new ImageLoaderHolder();
        }

        public ImageLoaderHolder build(){
            return this.mImageServiceHolder;
        }

        public Builder setImageLoader(ImageService imageLoader){
            // build returns this same holder, so setting the loader after build still changes it.
            this.mImageServiceHolder.imageLoader = imageLoader;
            return this;
        }
    }
}
