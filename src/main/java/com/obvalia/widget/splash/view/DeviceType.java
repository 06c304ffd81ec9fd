/*
 * Screen form factors: phone, tablet, and tablet in landscape.
 */
package com.obvalia.widget.splash.view;

public enum DeviceType {
    FOR_PHONE,
    FOR_PAD,
    FOR_PAD_LANDSPACE
}
