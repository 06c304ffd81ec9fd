/*
 * Receives a loaded EngBigBooksBean on success; failures arrive through the inherited
 * ErrorListener methods.
 */
package com.obvalia.daltenix.listquery;

import org.jetbrains.annotations.NotNull;

import app.network.ErrorListener;
import com.obvalia.daltenix.booklist.beans.EngBigBooksBean;

public interface BookItemCallback extends ErrorListener {

    void onItem(@NotNull EngBigBooksBean bigBean);
}
