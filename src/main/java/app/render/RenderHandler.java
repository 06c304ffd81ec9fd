/*
 * Declares setters for layer, node, alpha, target and index, plus visibility query and reset.
 */
package app.render;

public interface RenderHandler {

  void setLayer(int layer);

  void setNode(Object3D node);

  void setAlpha(float alpha);

  boolean isVisible();

  void setTarget(RenderTarget target);

  void reset();

  void setIndex(int index);

}
