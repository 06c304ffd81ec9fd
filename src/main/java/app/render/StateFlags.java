package app.render;

public class StateFlags {

  boolean dirty;
  float[] data;
  int count;
  boolean enabled;
  String name;

  /**
   * Reflects only the enabled field; dirty, data, count and name are ignored.
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * An enabled state changes the object's vertices, so the object takes the full build path.
   */
  boolean requiresRebuild() {
    return enabled;
  }

}
