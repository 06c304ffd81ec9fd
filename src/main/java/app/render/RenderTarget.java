package app.render;

import java.util.HashMap;
import java.util.Map;

/**
 * A GLSL program given by its vertex and fragment source, with the uniform values to set on it
 * when it draws. An object that has one draws with it instead of the world's default.
 */
public class RenderTarget {

    /**
     * Whether objects drawn with this program may have their polygon data compacted at build.
     */
    public boolean compact;
    /**
     * Sort weight: objects are ordered by texture, then by this value (times 1000).
     */
    public int priority;

    private final String vertexSource;
    private final String fragmentSource;
    private final Map<String, float[]> uniforms = new HashMap<>();

    public RenderTarget(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    public String getVertexSource() {
        return vertexSource;
    }

    public String getFragmentSource() {
        return fragmentSource;
    }

    public synchronized void setUniform(String name, float value) {
        uniforms.put(name, new float[]{value});
    }

    /**
     * Sets a vector uniform (vec2 to vec4, or a float array); the values are copied.
     */
    public synchronized void setUniform(String name, float[] values) {
        uniforms.put(name, values.clone());
    }

    /**
     * The value last set for the uniform, or null if none was set.
     */
    public synchronized float[] getUniform(String name) {
        float[] value = uniforms.get(name);
        return value == null ? null : value.clone();
    }

    /**
     * A copy of every uniform value set so far, by name.
     */
    public synchronized Map<String, float[]> getUniforms() {
        Map<String, float[]> copy = new HashMap<>();
        for (Map.Entry<String, float[]> e : uniforms.entrySet()) {
            copy.put(e.getKey(), e.getValue().clone());
        }
        return copy;
    }
}
