/*
 * Holds one process-wide Old2NewItem, created when the class loads; every getManager call returns
 * that same instance.
 */
package app.notice;

import cn.obvalia.talk.old2new.Old2NewItem;

import org.jetbrains.annotations.NotNull;

public final class Old2NewManagerHolder {
    @NotNull
    private static final Old2NewItem manager = new Old2NewItem();

    @NotNull
    public static final Old2NewItem getManager() {
        return manager;
    }
}
