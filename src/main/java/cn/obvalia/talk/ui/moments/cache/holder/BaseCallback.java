/*
 * Empty abstract base type that the moments callback holders in this package extend; it declares
 * no members.
 */
package cn.obvalia.talk.ui.moments.cache.holder;

public abstract class BaseCallback {
}
