/*
 * Serializable holder that pairs a list of chosen file paths with a scene string, both stored by
 * reference and exposed only through getters.
 */
package com.alvevel.business.picture;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureSelection implements Serializable {

    private ArrayList<String> paths;
    private String scene;

    public PictureSelection(ArrayList<String> paths, String scene) {
        this.paths = paths;
        this.scene = scene;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public String getScene() {
        return scene;
    }
}
