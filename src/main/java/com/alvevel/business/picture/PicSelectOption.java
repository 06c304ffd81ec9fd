package com.alvevel.business.picture;

import java.io.Serializable;

/**
 * What the picture pickers (SelectLocalPicturesActivity, SelectLocalPicturesNewActivity) are
 * asked to do. It travels in the launch intent under "option", so it is Serializable.
 * The defaults: pictures (not videos), up to 9, several at a time, with preview, in portrait.
 */
public class PicSelectOption implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * What the selection is for. kDefault returns the pictures as the activity result; the
     * chat, album and inner-photo modes post them as an event instead.
     */
    public enum SelectMode {
        kDefault,
        kChatImage,
        kPhotoAlbumImage,
        kInnerPhoto,
        kImageAndVideo
    }

    public SelectMode mode = SelectMode.kDefault;

    /**
     * At most this many; 0 or less means no limit.
     */
    public int maxCount = 9;
    public boolean multiSelect = true;

    /**
     * true: pictures; false: videos.
     */
    public boolean isPicture = true;
    public boolean photoMode = true;

    /**
     * Lays the picker out for landscape.
     */
    public boolean isLandscape = false;
    public boolean landscape = false;

    /**
     * Offers the white board tile; the pickers keep it only for a single pick in kDefault mode.
     */
    public boolean showWhiteBoard = false;
    public boolean enablePreview = true;

    /**
     * Opens the camera at once instead of the picture list.
     */
    public boolean takePhotoDirectly = false;
    public boolean justTakePhoto = false;
    public boolean enableCamera = true;
    public boolean showCamera = true;
    public boolean enableCrop = false;

    /**
     * Tag of the screen that asked; it comes back with the posted selection (PictureSelection's
     * scene) so each screen takes only its own. SelectLocalPicturesActivity reads extra,
     * SelectLocalPicturesNewActivity businessScene.
     */
    public String extra;
    public String businessScene;
}
