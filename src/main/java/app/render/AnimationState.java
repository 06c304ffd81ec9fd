package app.render;

import java.io.Serializable;

/**
 * The state an object or a surface is drawn with. {@link #shared} is the lock all renderers share;
 * a surface touches it before it creates its renderer, so the class is set up first.
 */
public class AnimationState implements Serializable {

	static final Object shared = new Object();

}
