package app.render;

import java.io.Serializable;

/**
 * The per-object cache of texture data an object may hold (Object3D.textureCache); none is made
 * until a renderer needs one.
 */
final class TextureCache implements Serializable {
}
