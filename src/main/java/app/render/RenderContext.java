package app.render;

/**
 * The context an object is drawn or stored in: the id that names it and its nesting level, 1 for
 * the top level. Visibility lists store level - 1 with each entry they add in it.
 */
public interface RenderContext {

    int getId();

    int getLevel();
}
