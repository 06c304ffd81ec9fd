package app.render;

import java.io.Serializable;

/**
 * Growable array of {@link Object3D} references. Tracks size and capacity
 * independently. Not thread-safe.
 */

final class ItemList implements Serializable {

	/** Items comprising the vector. */
	private Object3D[] items = null;

	/** Amount by which the vector expands when resized. */
	private int growSize = 100;

	/** Count of items in the vector. */
	private int count = 0;

	ItemList() {

		items = new Object3D[100];
	}

	void add(Object3D i) {
		if (count >= items.length) {
			// Grows by a fixed 100 slots rather than doubling, so capacity goes 100, 200, 300.
			Object3D newItems[] = new Object3D[growSize + items.length];
			System.arraycopy(items, 0, newItems, 0, items.length);
			items = newItems;
		}
		items[count] = i;
		count++;
	}

	boolean contains(Object3D i) {
		final int size = size();
		// Stored items must be non-null, because equals is called on each one.
		for (int k = 0; k < size; k++)
			if (items[k].equals(i))
				return true;
		return false;
	}

	Object3D get(int i) {
		return items[i];
	}

	Object3D[] getItems() {
		return items;
	}

	boolean remove(Object3D i) {
		final int size = size();
		for (int k = 0; k < size; k++)
			if (items[k].equals(i)) {
				removeAt(k);
				return true;
			}
		return false;
	}

	void removeAt(int index) {
		if (index + 1 < count)
			System.arraycopy(items, index + 1, items, index, count - index - 1);
		--count;
		// Clears the freed slot so the array no longer references the removed item.
		items[count] = null;
	}

	int size() {
		return count;
	}

}
