/*
 * Immutable pairing of an int index with a string; both are fixed at construction and exposed only
 * through getters.
 */
package cn.cydevex.web;

public class IndexedText {
    private final int index;
    private final String text;

    public IndexedText(int index, String text) {
        this.index = index;
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }
}
