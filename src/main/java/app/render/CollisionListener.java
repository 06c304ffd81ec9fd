package app.render;

import java.io.Serializable;

/**
 * Set on an object to act on it when it is built, while it is visible (see
 * {@link RenderConfig#useCollisionListener}).
 */
abstract class CollisionListener implements Serializable {

	boolean visible = true;

	/**
	 * @param object the object being built
	 * @param polygon the polygon it starts from
	 * @param value a value handed on, 0 on a build
	 */
	abstract void applyTo(Object3D object, int polygon, float value);
}
