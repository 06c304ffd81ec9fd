/*
 * Two point kinds, AUTOPOINT and MANUALPOINT, exposing integer codes 1 and 2 through getValue.
 */
package app.analytics.event;

public enum PointType {

    AUTOPOINT(1),
    MANUALPOINT(2);

    private int value;

    PointType(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }

}
