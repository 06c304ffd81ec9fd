/*
 * Abstract serializable pair of visible/enabled flags, applied to objects by subclasses.
 */
package app.render;

import java.io.Serializable;

public abstract class FlagPair implements Serializable {
	boolean visible;
	boolean enabled;
	abstract void applyTo(Object3D obj, int flagMode, float depth);
}
