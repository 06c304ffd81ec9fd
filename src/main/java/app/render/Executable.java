/*
 * Declares two no-argument operations, execute and apply, for implementors.
 */
package app.render;

public interface Executable {

  void execute();

  void apply();

}
