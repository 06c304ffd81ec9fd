package com.alvevel.reading.media.texture;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.render.Texture;

/**
 * A camera frame texture: an external OES texture made on the calling GL thread and the
 * SurfaceTexture the camera draws into. The drawer is the texture the scenes bind by name; it
 * changes on every frame, so it is marked.
 */
public class SurfaceTextureHolder {

    private final int textureId;
    private final SurfaceTexture surfaceTexture;
    private final Texture drawer;

    public SurfaceTextureHolder() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        surfaceTexture = new SurfaceTexture(textureId);

        drawer = new Texture(null);
        drawer.marked = true;
    }

    public Texture getDrawer() {
        return drawer;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public int getTextureId() {
        return textureId;
    }

    /**
     * Latches the newest camera frame into the texture; call it on the GL thread that made it.
     */
    public void updateTexture() {
        try {
            surfaceTexture.updateTexImage();
        } catch (RuntimeException e) {
            // The surface texture is gone once the camera has been released.
            e.printStackTrace();
        }
    }
}
