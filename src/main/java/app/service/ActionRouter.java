/*
 * Router contract: report whether an action string is handled, and reset.
 */
package app.service;

public interface ActionRouter {

    void reset();

    boolean canHandle(String action);
}
