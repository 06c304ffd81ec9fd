/*
 * Enumerates the analytics event kinds, each with a fixed integer code from 1 to 8 returned by
 * getValue.
 */
package app.analytics.event;

public enum  EventType {

    SHOW(1),
    CLICK(2),
    LAUNCH(3),
    SHARE(4),
    SCROLL(5),
    SEARCH(6),
    LEAVE(7),
    EXCEPTION(8);

    private int value;
    EventType(int value){
        this.value = value;

    }

    public int getValue(){
        return this.value;
    }
}
