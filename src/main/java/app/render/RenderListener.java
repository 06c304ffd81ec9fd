package app.render;

import java.io.Serializable;

/**
 * Something registered with a {@link RenderSurface}. A listener marked disposed is dropped from
 * the surface's list; the others are unregistered when the surface goes away.
 */
abstract class RenderListener implements Serializable {

	boolean disposed = false;

	abstract void unregister(RenderSurface surface);
}
