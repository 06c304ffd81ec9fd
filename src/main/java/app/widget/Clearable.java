package app.widget;

/**
 * Base interface used for views which hold resources to be freed when no longer in use
 */
public interface Clearable {
    /**
     * Frees any resources held by the view
     */
    void clear();
}
