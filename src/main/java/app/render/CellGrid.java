/*
 * Abstract serializable holder of Cell objects, offered as a list or array, with a readiness check
 * and hit search.
 */
package app.render;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class CellGrid implements Serializable {

	public abstract ArrayList<Cell> getCells();

	abstract Cell[] getCellArray();

	public abstract boolean isReady();

	abstract int findHit(Matrix2 position, float x, float y, float width, float height);
}
