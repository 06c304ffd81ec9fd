package app.render;

/**
 * The textures of a triangle, up to MAX_LAYERS of them stacked: for each layer its texture id,
 * how it is blended onto the layers below (modes; the first layer has none) and the texture
 * coordinates of the three corners. layers tells how many are in use.
 */
public class QuadData {

    public static final int MAX_LAYERS = 4;

    public int layers;
    public final int[] textureIds = new int[MAX_LAYERS];
    public final int[] modes = new int[MAX_LAYERS];
    public final float[] u1 = new float[MAX_LAYERS];
    public final float[] v1 = new float[MAX_LAYERS];
    public final float[] u2 = new float[MAX_LAYERS];
    public final float[] v2 = new float[MAX_LAYERS];
    public final float[] u3 = new float[MAX_LAYERS];
    public final float[] v3 = new float[MAX_LAYERS];

    /**
     * One layer of the texture with that id; the corners keep the coordinates the object has.
     */
    public QuadData(int textureId) {
        textureIds[0] = textureId;
        layers = 1;
    }

    /**
     * One layer of texture, by the id TextureManager gave it (-1, no texture, if it was never
     * added).
     */
    public QuadData(Texture texture) {
        this(texture != null ? texture.id : -1);
    }

    /**
     * One layer of the texture with that id, with the texture coordinates of the three corners.
     */
    public QuadData(int textureId, float u1, float v1, float u2, float v2, float u3, float v3) {
        this(textureId);
        this.u1[0] = u1;
        this.v1[0] = v1;
        this.u2[0] = u2;
        this.v2[0] = v2;
        this.u3[0] = u3;
        this.v3[0] = v3;
    }

    /**
     * Stacks texture on top as a new layer, blended with mode. Beyond MAX_LAYERS layers the call
     * is ignored.
     */
    public void addTexture(Texture texture, int mode) {
        if (layers >= MAX_LAYERS) {
            return;
        }
        textureIds[layers] = texture != null ? texture.id : -1;
        modes[layers] = mode;
        layers++;
    }

    /**
     * The same as addTexture.
     */
    public void bindTexture(Texture texture, int mode) {
        addTexture(texture, mode);
    }
}
