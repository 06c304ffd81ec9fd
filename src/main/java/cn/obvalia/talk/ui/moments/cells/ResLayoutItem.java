/*
 * Base for items that each name the layout resource they render with.
 */
package cn.obvalia.talk.ui.moments.cells;

public abstract class ResLayoutItem {

    /**
     * @return 使用的布局资源
     */
    public abstract int getResLayout();
}
