package cn.obvalia.talk.ui.moments.parentcontrol.views.adapter;

/**
 * Source of the items a wheel shows, looked up by index.
 */
public interface WheelAdapter<T> {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getCount();

    /**
     * 通过index得到WheelView上数据的ITEM
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item
     */
    T getItem(int index);
}
