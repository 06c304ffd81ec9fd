/*
 * An enum with the single constant INIT and no fields or methods.
 */
package app.pay.core;

public enum PayConfigHolder {

    INIT;
}
