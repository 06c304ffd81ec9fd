package app.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The textures of the process by name. Each name gets an id (0, 1, 2, ...) on its first add; a
 * replaced texture keeps the id of the one it replaces, so objects already using the id show the
 * new picture.
 */
public class TextureManager {

    private static TextureManager instance;

    private final Map<String, Integer> idsByName = new HashMap<>();
    private final List<Texture> textures = new ArrayList<>();

    private TextureManager() {
    }

    public static synchronized TextureManager getInstance() {
        if (instance == null) {
            instance = new TextureManager();
        }
        return instance;
    }

    /**
     * Adds texture under a new name. A name already in use is an error: replaceTexture is for
     * that.
     */
    public synchronized void addTexture(String name, Texture texture) {
        if (idsByName.containsKey(name)) {
            throw new IllegalArgumentException("A texture named " + name + " has been added already");
        }
        int id = textures.size();
        textures.add(texture);
        idsByName.put(name, id);
        texture.id = id;
    }

    /**
     * Puts texture in place of the one named name, under the same id; an unknown name is added.
     */
    public synchronized void replaceTexture(String name, Texture texture) {
        Integer id = idsByName.get(name);
        if (id == null) {
            addTexture(name, texture);
            return;
        }
        textures.set(id, texture);
        texture.id = id;
    }

    public synchronized boolean hasTexture(String name) {
        return idsByName.containsKey(name);
    }

    /**
     * The id of the texture named name, or -1 when there is none.
     */
    public synchronized int getTextureId(String name) {
        Integer id = idsByName.get(name);
        return id != null ? id : -1;
    }

    /**
     * The texture named name, or null when there is none.
     */
    public synchronized Texture getTexture(String name) {
        Integer id = idsByName.get(name);
        return id != null ? textures.get(id) : null;
    }

    /**
     * The texture with the given id, or null for an unknown id.
     */
    public synchronized Texture getTexture(int id) {
        if (id < 0 || id >= textures.size()) {
            return null;
        }
        return textures.get(id);
    }
}
