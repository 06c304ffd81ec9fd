/*
 * Keeps per-vertex float arrays of a fixed capacity and adds or looks up vertex positions in the
 * shared store's coordinate arrays. Thread matrices and texture layers are created lazily on first
 * request, and release drops every array.
 */
package app.render;

import java.io.Serializable;

final class VertexBuffer2 implements Serializable {

  int capacity;
  float[] valuesA;
  float[] valuesB;
  float[][] matrixA;
  float[][] matrixB;
  float[] scratch;
  /** u and v of the extra texture layers: one row per layer after the first, one column per corner. */
  float[][] layerU;
  float[][] layerV;
  private PolygonManager store;

  VertexBuffer2(int capacity, PolygonManager store) {
    this.store = store;
    this.capacity = capacity;

    valuesA = new float[capacity];
    valuesB = new float[capacity];
  }

  /**
   * Writes at the store's current count and advances it, returning the new index; the store arrays
   * must have room.
   */
  int append(float x, float y, float z) {
    int next = this.store.vertexCount;
    store.vertexX[next] = x;
    store.vertexY[next] = y;
    store.vertexZ[next] = z;
    store.vertexCount = next + 1;
    return next;
  }

  /**
   * Scans newest to oldest with exact float equality, so the latest duplicate wins; returns -1 if
   * none match or the store is empty.
   */
  int indexOf(float x, float y, float z) {
    int index = -1;
    int limit = store.vertexCount - 1;
    float[] is = store.vertexX;
    float[] js = store.vertexY;
    float[] ks = store.vertexZ;
    float ix = x;
    float iy = y;
    float iz = z;
    for (int i = limit; i >= 0; --i) {
      if (is[i] == ix && js[i] == iy && ks[i] == iz) {
        index = i;
        break;
      }
    }
    return index;
  }

  void allocate() {
    if (null == matrixA) {
      matrixA = new float[RenderConfig.threadCount - 1][capacity];
      matrixB = new float[RenderConfig.threadCount - 1][capacity];
    }
  }

  /**
   * Creates the extra texture layers' coordinates once, all 0.
   */
  void createLayers() {
    // Checking layerU alone suffices because both arrays are always assigned together.
    if (null == layerU) {
      layerU = new float[RenderConfig.maxTextureLayers - 1][capacity];
      layerV = new float[RenderConfig.maxTextureLayers - 1][capacity];
    }
  }

  void release() {
    valuesA = null;
    valuesB = null;
    matrixA = null;
    matrixB = null;
    scratch = null;
    layerU = null;
    layerV = null;
  }

}
