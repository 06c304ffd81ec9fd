/*
 * Boxes ints, reusing one preallocated Integer per value from -2000 to 1999.
 */
package app.render;

class BoxedIntCache {

  private static final Integer[] CACHE = new Integer[4000];

  static {
    for (int i = 0; i < CACHE.length; i++) {
      CACHE[i] = (i - 2000);
    }
  }

  public static Integer boxInt(int value) {
    if (value >= -2000 && value <= 1999) {
      // Offset 2000 maps -2000 to slot 0 and 1999 to slot 3999.
      return CACHE[value + 2000];
    }
    return value;
  }

}
