/*
 * A mutable 3D vector whose public x, y and z fields are changed in place by set, add, scale and
 * transform. transform treats it as a row vector multiplied by a Matrix2, so row 3 of the matrix
 * supplies the translation.
 */
package app.render;

/**
 * A point or direction in 3D space.
 */
public class Layer implements java.io.Serializable {

    public float x;
    public float y;
    public float z;

    public Layer() {
    }

    public Layer(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Layer(Layer other) {
        this(other.x, other.y, other.z);
    }

    public static Layer of(float x, float y, float z) {
        return new Layer(x, y, z);
    }

    /**
     * A new vector at the origin.
     */
    public static Layer create() {
        return new Layer();
    }

    public void set(Layer other) {
        x = other.x;
        y = other.y;
        z = other.z;
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void add(Layer other) {
        x += other.x;
        y += other.y;
        z += other.z;
    }

    public void scale(float factor) {
        x *= factor;
        y *= factor;
        z *= factor;
    }

    /**
     * Transforms this point by m (rotation, scale and translation): p = p * m.
     */
    public void transform(Matrix2 m) {
        float[][] v = m.values;
        // The new values go into temporaries first because ny and nz still need the old x and y.
        // Writing x early would skew them. For example, (1, 0, 0) with a rotation-free matrix and
        // row 3 set to (5, 0, 0) gives (6, 0, 0).
        float nx = x * v[0][0] + y * v[1][0] + z * v[2][0] + v[3][0];
        float ny = x * v[0][1] + y * v[1][1] + z * v[2][1] + v[3][1];
        float nz = x * v[0][2] + y * v[1][2] + z * v[2][2] + v[3][2];
        x = nx;
        y = ny;
        z = nz;
    }
}
