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
    private int openClassScene = 0;
    /**
     * Date of the open class screen, set and reset by it together with openClassScene.
     */
    public long mOpenClassDate = 0;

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

    /**
     * The second value of the scene pair the detail screen is opened with: the date that came with
     * the scene.
     */
    public long getSubScene() {
        return date;
    }

    public int getOpenClassScene() {
        return openClassScene;
    }

    public void setOpenClassScene(int openClassScene) {
        this.openClassScene = openClassScene;
    }
}
