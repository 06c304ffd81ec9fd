package app.render;

/**
 * A 4x4 transformation matrix for row vectors: a point p becomes p * M, so the translation sits
 * in row 3 (values[3][0..2]) and multiply(b) appends b's transformation after this one's.
 * A new matrix is the identity.
 */
public class Matrix2 implements java.io.Serializable {

    public float[][] values = new float[4][4];

    public Matrix2() {
        setIdentity();
    }

    public final void setIdentity() {
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                values[row][col] = row == col ? 1f : 0f;
            }
        }
    }

    /**
     * Copies m's values into this matrix.
     */
    public final void setTo(Matrix2 m) {
        for (int row = 0; row < 4; row++) {
            System.arraycopy(m.values[row], 0, values[row], 0, 4);
        }
    }

    /**
     * Copies this matrix's values into dest.
     */
    public final void copyTo(Matrix2 dest) {
        dest.setTo(this);
    }

    /**
     * The same as copyTo: dest gets this matrix's values.
     */
    public final void storeInto(Matrix2 dest) {
        dest.setTo(this);
    }

    public final Matrix2 cloneMatrix() {
        Matrix2 copy = new Matrix2();
        copy.setTo(this);
        return copy;
    }

    /**
     * this = this * m.
     */
    public final void multiply(Matrix2 m) {
        float[][] a = values;
        float[][] b = m.values;
        float[][] result = new float[4][4];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                result[row][col] = a[row][0] * b[0][col] + a[row][1] * b[1][col]
                        + a[row][2] * b[2][col] + a[row][3] * b[3][col];
            }
        }
        values = result;
    }

    /**
     * Scales the rotation part (rows and columns 0 to 2); the translation is left as it is.
     */
    public final void scale(float factor) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                values[row][col] *= factor;
            }
        }
    }

    /**
     * Adds (x, y, z) to the translation.
     */
    public final void translate(float x, float y, float z) {
        values[3][0] += x;
        values[3][1] += y;
        values[3][2] += z;
    }

    public final Layer getTranslation() {
        return new Layer(values[3][0], values[3][1], values[3][2]);
    }

    /**
     * Appends a rotation of angle radians around the X axis.
     */
    public final void rotateX(float angle) {
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        Matrix2 r = new Matrix2();
        r.values[1][1] = c;
        r.values[1][2] = s;
        r.values[2][1] = -s;
        r.values[2][2] = c;
        multiply(r);
    }

    public final void rotateY(float angle) {
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        Matrix2 r = new Matrix2();
        r.values[0][0] = c;
        r.values[0][2] = -s;
        r.values[2][0] = s;
        r.values[2][2] = c;
        multiply(r);
    }

    public final void rotateZ(float angle) {
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        Matrix2 r = new Matrix2();
        r.values[0][0] = c;
        r.values[0][1] = s;
        r.values[1][0] = -s;
        r.values[1][1] = c;
        multiply(r);
    }

    /**
     * Appends a rotation of angle radians around axis (which need not be of unit length; a zero
     * axis leaves the matrix unchanged).
     */
    public final void rotateAxis(Layer axis, float angle) {
        float length = (float) Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z);
        if (length == 0f) {
            return;
        }
        float x = axis.x / length;
        float y = axis.y / length;
        float z = axis.z / length;
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        float t = 1f - c;
        // The transpose of the column-vector rotation, for row vectors.
        Matrix2 r = new Matrix2();
        r.values[0][0] = t * x * x + c;
        r.values[1][0] = t * x * y - s * z;
        r.values[2][0] = t * x * z + s * y;
        r.values[0][1] = t * x * y + s * z;
        r.values[1][1] = t * y * y + c;
        r.values[2][1] = t * y * z - s * x;
        r.values[0][2] = t * x * z - s * y;
        r.values[1][2] = t * y * z + s * x;
        r.values[2][2] = t * z * z + c;
        multiply(r);
    }
}
