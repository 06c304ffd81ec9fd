package com.alvevel.media.renderview;

/**
 * A view a video player draws its frames into. Players keep it under this type and treat it as
 * the View it is (its parent and layout params size the picture).
 */
public interface RenderView {
}
