package cn.obvalia.talk.ui.moments.parentcontrol.views.adapter;

import java.util.List;

/**
 * Wheel adapter over a list; the wheel shows the items in list order.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * Out-of-range indexes give null instead of throwing, so a wheel at either end draws nothing
     * there.
     */
    @Override
    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
