/*
 * Contract for an action with no arguments or result that a registry can invoke.
 */
package app.callback.registry;

public interface ActionCallback {

    void invoke();
    
}
