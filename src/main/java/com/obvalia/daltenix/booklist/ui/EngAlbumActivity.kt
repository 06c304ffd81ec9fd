/*
 * Album activity base that opts out of requested orientation and leaves getViews empty.
 */
package com.obvalia.daltenix.booklist.ui

import com.alvevel.business.app.BaseActivity

abstract class EngAlbumActivity : BaseActivity() {

    override fun isSetReqOrientation(): Boolean {
        return false
    }

    override fun getViews() {

    }

}
