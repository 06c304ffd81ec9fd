package app.render;

import java.io.Serializable;

/**
 * The collision data of one object, made on first use by {@link Object3D#getCollisionCache()}.
 */
public class CollisionDetector implements Serializable {

	private final Object3D owner;

	public CollisionDetector(Object3D owner) {
		this.owner = owner;
	}
}
