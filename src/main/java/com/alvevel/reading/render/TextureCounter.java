package com.alvevel.reading.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;

import app.render.Texture;
import app.render.TextureManager;

import com.alvevel.reading.graphics.AppEnvironment;
import com.alvevel.reading.graphics.AssetFiles;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A texture atlas: one bitmap holding many named regions, each known by its uv {u0, u1, v0, v1}
 * in the atlas. An atlas is either loaded (a picture plus its region table, from the assets or
 * from files written earlier) or drawn region by region with painters, packed row by row, and
 * then saved with resolveText and getRegions.
 */
public class TextureCounter extends BaseLayer {

    private static final String TAG = "TextureCounter";

    /**
     * Draws the content of one region into its rect of the atlas.
     */
    public interface Painter {
        void draw(android.graphics.Canvas canvas, Rect rect);
    }

    private Map<String, float[]> regions = new LinkedHashMap<>();
    private int cursorX;
    private int cursorY;
    private int rowHeight;

    public TextureCounter(int width, int height) {
        super(width, height);
    }

    /**
     * Creates the atlas bitmap for drawing regions into.
     */
    public void create() {
        initBitmap();
    }

    /**
     * Erases every drawn region and starts packing again from the top left.
     */
    public void clear() {
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        regions.clear();
        cursorX = 0;
        cursorY = 0;
        rowHeight = 0;
    }

    /**
     * Packs a region of w x h atlas pixels, has the painter draw it and records its uv under name.
     * A region that no longer fits in the atlas is skipped (and logged).
     */
    public void drawRegion(String name, int w, int h, Painter painter) {
        if (bitmap == null) {
            create();
        }
        int atlasWidth = bitmap.getWidth();
        int atlasHeight = bitmap.getHeight();
        if (cursorX + w > atlasWidth) {
            cursorX = 0;
            cursorY += rowHeight;
            rowHeight = 0;
        }
        if (w > atlasWidth || cursorY + h > atlasHeight) {
            Log.w(TAG, "no room for region " + name + " (" + w + "x" + h + ")");
            return;
        }
        Rect rect = new Rect(cursorX, cursorY, cursorX + w, cursorY + h);
        canvas.save();
        canvas.clipRect(rect);
        painter.draw(canvas, rect);
        canvas.restore();
        regions.put(name, new float[]{
                rect.left / (float) atlasWidth, rect.right / (float) atlasWidth,
                rect.top / (float) atlasHeight, rect.bottom / (float) atlasHeight});
        cursorX += w;
        rowHeight = Math.max(rowHeight, h);
    }

    /**
     * Loads the atlas picture and its region table from the app's assets, and registers the
     * picture as the texture texName.
     */
    public void loadFromAsset(String picturePath, String uvPath, String texName, int format) {
        setRegions(AppEnvironment.readAssetText(uvPath));
        InputStream in = AppEnvironment.openAsset(picturePath);
        register(decode(in, format), texName);
    }

    /**
     * Loads an atlas written earlier (resolveText and the region table) from the game's files.
     */
    public void loadFromFile(String pictureName, String uvName, String texName, int format) {
        File uvFile = AssetFiles.getFile(uvName);
        setRegions(readFile(uvFile));
        InputStream in = null;
        try {
            in = new FileInputStream(AssetFiles.getFile(pictureName));
        } catch (IOException e) {
            Log.w(TAG, "no atlas picture " + pictureName, e);
        }
        register(decode(in, format), texName);
    }

    private void setRegions(String json) {
        regions = new LinkedHashMap<>();
        if (json == null || json.isEmpty()) {
            return;
        }
        Map<String, float[]> table = new Gson().fromJson(json,
                new TypeToken<LinkedHashMap<String, float[]>>() {
                }.getType());
        if (table != null) {
            regions.putAll(table);
        }
    }

    private static String readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + file, e);
            return null;
        }
    }

    /**
     * format 1 keeps full colour (ARGB_8888); format 2 halves the memory (ARGB_4444).
     */
    private static Bitmap decode(InputStream in, int format) {
        if (in == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = format == 2 ? Bitmap.Config.ARGB_4444 : Bitmap.Config.ARGB_8888;
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void register(Bitmap picture, String texName) {
        if (picture == null) {
            Log.w(TAG, "atlas " + texName + " has no picture");
            return;
        }
        bitmap = picture;
        texture = new Texture(picture);
        TextureManager manager = TextureManager.getInstance();
        if (manager.hasTexture(texName)) {
            manager.replaceTexture(texName, texture);
        } else {
            manager.addTexture(texName, texture);
        }
    }

    /**
     * The uv {u0, u1, v0, v1} of a region, or null if the atlas has none of that name.
     */
    public float[] getRegion(String name) {
        return regions.get(name);
    }

    public float[] getUv(String name) {
        return getRegion(name);
    }

    public float[] getUvFor(String name) {
        return getRegion(name);
    }

    /**
     * The region table, name to uv, as saved next to the atlas picture.
     */
    public Map<String, float[]> getRegions() {
        return regions;
    }

    /**
     * Drops the atlas bitmap; the registered texture stays with the texture manager.
     */
    public void release() {
        if (bitmap != null && !bitmap.isRecycled() && texture == null) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
