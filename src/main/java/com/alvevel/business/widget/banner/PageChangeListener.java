/*
 * Receives the selected page index together with the total page count.
 */
package com.alvevel.business.widget.banner;

public interface PageChangeListener {
    void onPageChanged(int position, int length);
}
