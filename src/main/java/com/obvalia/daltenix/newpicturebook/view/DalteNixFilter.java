package com.obvalia.daltenix.newpicturebook.view;

/**
 * Process-wide scene and date shared between screens. The activities set both when they open and
 * reset them to 0 in onDestroy.
 */
public class DalteNixFilter {

    private DalteNixFilter(){

    }
    private int scene = 0;
    private long date = 0;

    // Lazily created singleton holder
    private static class InstanceHolder{
        public static final DalteNixFilter instance = new DalteNixFilter();
    }

    public long getDate() {
        return date;
    }

    public int getScene() {
        return scene;
    }

    public static DalteNixFilter getInstance(){
        return InstanceHolder.instance;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
