/*
 * Declares package-private abstract operations for storing, loading and releasing named buffers
 * and textures, plus typed loads and writes that take a render context.
 */
package app.render;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class BufferManager {

  abstract boolean hasResource(String name);

  abstract boolean storeBuffer(ByteBuffer buffer, String name);

  abstract ByteBuffer loadBuffer(String name);

  abstract boolean release(Texture texture);

  abstract <T extends Buffer> T loadTyped(RenderContext context, Class<T> type, String name);

  abstract boolean writeBuffer(RenderContext context, Buffer buffer, String name);

  abstract boolean isReady();

  abstract void bind(Texture texture);

}
