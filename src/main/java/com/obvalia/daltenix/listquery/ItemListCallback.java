/*
 * Receives a loaded EngLittleAlbumBean on success; failures arrive through the inherited
 * ErrorListener methods.
 */
package com.obvalia.daltenix.listquery;

import org.jetbrains.annotations.NotNull;

import app.network.ErrorListener;
import com.obvalia.daltenix.booklist.beans.EngLittleAlbumBean;

public interface ItemListCallback extends ErrorListener {

    void onItemList(@NotNull EngLittleAlbumBean themeInfo);
}
