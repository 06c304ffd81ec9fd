/*
 * Single-method callback that accepts or rejects a string with an int type.
 */
package app.render;

public interface Acceptor {
	public boolean accept(String obj, int type);
}
