/*
 * Empty abstract base type that every AdParser result type must extend.
 */
package ad.data;

public abstract class AdEntity {}
