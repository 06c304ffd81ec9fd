package app.render;

import android.graphics.Bitmap;

/**
 * A picture to be drawn on objects. TextureManager gives it its id when it is added under a name;
 * until then the id is -1.
 */
public class Texture implements java.io.Serializable {

    /**
     * The pixels the renderer uploads; not kept when the texture is serialized.
     */
    transient Bitmap bitmap;
    private final int width;
    private final int height;
    int id = -1;

    /**
     * Set for textures whose content changes while drawn (e.g. video frames), so objects using
     * them are drawn in their own group.
     */
    public boolean marked;

    public Texture(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap != null ? bitmap.getWidth() : 0;
        this.height = bitmap != null ? bitmap.getHeight() : 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
