/*
 * Stores ints in an array that grows when full; get checks the index against the count, not the
 * array length.
 */
package app.render;

/**
 * Growable list of primitive ints.
 *
 */
public class IntList {

    private int[] items = new int[10];

    private int count = 0;

    public void add(int i) {
        if (count >= items.length) {
            // Doubles the array, e.g. 10 to 20, but adds at most 32768 slots per growth.
            int[] temp = new int[count + Math.min(32768, count)];
            System.arraycopy(items, 0, temp, 0, count);
            items = temp;
        }
        items[count] = i;
        count++;
    }

    public int get(int i) {
        if (i >= count) {
            throw new ArrayIndexOutOfBoundsException(i);
        }
        return items[i];
    }

    public int size() {
        return count;
    }

}
