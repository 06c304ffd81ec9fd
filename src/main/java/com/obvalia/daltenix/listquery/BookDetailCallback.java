/*
 * Receives a loaded EngBigHeaderBean on success; failures arrive through the inherited
 * ErrorListener methods.
 */
package com.obvalia.daltenix.listquery;

import org.jetbrains.annotations.NotNull;

import app.network.ErrorListener;
import com.obvalia.daltenix.booklist.beans.EngBigHeaderBean;

public interface BookDetailCallback extends ErrorListener {

    void onDetail(@NotNull EngBigHeaderBean themeInfo);
}
