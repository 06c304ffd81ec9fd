/*
 * Produces numeric ids from the current second times 1000 plus a counter that restarts each
 * second.
 */
package app.chat.message;

public class IdGenerator {

    private static IdGenerator instance;

    public static IdGenerator getInstance() {
        if (instance == null) {
            instance = new IdGenerator();
        }
        return instance;
    }

    private long lastSecond = 0;
    private int counter = 0;

    /**
     * Example: the third call within second 1700 returns 1700 * 1000 + 2 = 1700002.
     */
    public long nextId() {
        long current = System.currentTimeMillis() / 1000;
        if (current == lastSecond) {
            ++counter;
        } else {
            lastSecond = current;
            counter = 0;
        }
        return lastSecond * 1000 + counter;
    }
}
