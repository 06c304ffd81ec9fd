package app.render;

import java.io.Serializable;

final class Cell implements Serializable {

    private static int nextCellId = 0;

    /**
     * Index buffer, null until set.
     */
    int[] indices = null;

    /**
     * 8 Layer coordinates, all starting at the origin.
     */
    Layer[] vertices;

    /**
     * Unique cell id.
     */
    int id = -1;

    Cell() {
        this.indices = null;
        vertices = new Layer[8];
        for(int i = 0; i < 8; ++i)
            vertices[i] = Layer.of(0.0f, 0.0f, 0.0f);

        // Ids come from a static counter that is never reset: the first cell gets 0, the next 1.
        id = nextCellId++;
    }

    int getId() {
        return this.id;
    }

    int[] getIndices() {
        return this.indices;
    }


}
