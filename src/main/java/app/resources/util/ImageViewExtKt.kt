/*
 * Loads url into this ImageView through the shared image loader and returns the view for chaining.
 */
package app.resources.util

import android.widget.ImageView
import app.image.UniversalImageLoader

fun ImageView.displayImage(url: String?): ImageView {
    UniversalImageLoader.getInstance().displayDefault(url, this)
    return this
}
