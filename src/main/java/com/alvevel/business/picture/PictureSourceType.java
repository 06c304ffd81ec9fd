/*
 * Enumerates three picture-selection source kinds, with no behavior attached.
 */
package com.alvevel.business.picture;

public enum PictureSourceType {

    kMessageImageSelected,

    kPhotoAlbumAddImageSelected,

    kInnerPhotoSelected
}
