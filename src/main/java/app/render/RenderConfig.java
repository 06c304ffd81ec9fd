package app.render;

/**
 * Global renderer settings, kept in static fields.
 */
public final class RenderConfig {
    /**
     * Every field is a mutable static, so a change here affects all readers at once. None is
     * volatile, so a write from another thread is only guaranteed visible with outside
     * synchronization.
     */
    public static int maxTextureSize = 65536;
    public static boolean vsync = true;
    public static float maxDistance = 1000f;
    public static boolean enableCulling = true;


    public static int tileHeight = 480;
    public static boolean enableBlend = false;

    /**
     * Starts at zero. Nothing in this class updates it.
     */
    public static int errorCount = 0;
    public static boolean enableAlphaTest = false;

    public static int threadCount = 2;
    public static float cacheThreshold = 0.06f;
    public static boolean enableStencil = false;
    public static boolean enableSorting = true;
    public static int frameCounter = 0;
    public static float maxSpeed = 6f;
    /**
     * Package-private, like sampleCount, enableDithering, isDirty and minSpeed, so only classes in
     * app.render can read or set it.
     */
    static float gravity = 50.0f;

    public static boolean useFastPath = false;
    public static int vertexBufferBytes = 8000;
    public static int maxBatchSize = 8;
    public static int tileSize = 8;
    public static float epsilon = 0.1f;

    public static boolean wireframe = false;
    public static boolean debugMode = false;
    public static boolean showBounds = false;
    static boolean enableDithering = true;
    static boolean isDirty = false;
    static float minSpeed = -1.0f;

    public static boolean enableLighting = false;
    public static boolean enableFog = false;
    public static boolean enableSmoothing = true;
    public static boolean enableTextures = true;
    public static boolean enableAnimation = true;
    public static boolean enableShadows = true;
    public static boolean enableCache = true;
    public static boolean enableScissor = false;

    public static int lodLevel = 1;
    static int sampleCount = 1;
    public static int cullDistance = 150;
    public static float scaleFactor = 1.0f;

    public static boolean enableFiltering = true;
    public static boolean logEnabled = false;
    public static boolean profiling = false;
    public static float zoomFactor = 1.25f;
    public static int gridSize = 64;
    public static boolean paused = false;
    public static float offsetX = 0f;
    public static float offsetY = 0f;
    public static int chunkSize = 512;

    /** How many child objects an object can hold. */
    public static int maxChildren = 8;
    /** Texture layers per polygon, the base texture included. */
    public static int maxTextureLayers = 4;
    /** Lets an object whose polygons all use the same textures keep one texture set. */
    public static boolean optimizeTextureSets = true;
    /** A light without a range of its own lights objects nearer than this; negative: at any distance. */
    public static float lightDiscardDistance = -1f;
    /** Whether a light without an attenuation of its own takes defaultAttenuation. */
    public static boolean useDefaultAttenuation = true;
    /** -1: no attenuation. */
    public static float defaultAttenuation = -1f;
    /** Sorts what is drawn by texture and state instead of by depth. */
    public static boolean sortByState = true;
    /** Whether an object's collision listener runs when the object is built. */
    public static boolean useCollisionListener = true;
}
