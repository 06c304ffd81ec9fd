package com.alvevel.business.share.holder

/**
 * What prepareShareResult hands to a share: either a BitmapResult (the bitmap itself) or a
 * PathResult (the file it was saved to).
 */
sealed class ShareHolder
