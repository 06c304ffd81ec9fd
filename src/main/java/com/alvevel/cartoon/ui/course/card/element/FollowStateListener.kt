/*
 * Keeps a CartoonUser and the shared follow data in step with a follow button's results. On
 * success it sets isFollow on the user and publishes a map of its uid and "true" or "false" to
 * CartoonUserFollowLiveData, which header views observe. Start and failure callbacks do nothing.
 */
package com.alvevel.cartoon.ui.course.card.element

import com.alvevel.cartoon.model.course.CartoonUser
import app.cartoon.viewmodel.CartoonUserFollowLiveData

class FollowStateListener(private val mData: CartoonUser) : CartoonCardFollowButton.OnFollowButtonActionListener {
    override fun onFollowStart() {

    }

    override fun onFollowSuccess(userId: Long) {
        mData.isFollow = true
        val data: MutableMap<String, String> = mutableMapOf<String, String>()
        // The published uid comes from mData, not from the userId argument.
        data["uid"] = mData.uid.toString()
        data["follow"] = "true"
        CartoonUserFollowLiveData.getInstance().setValue(data)
    }

    override fun onFollowFailed(tips: String?) {

    }

    override fun onUnfollowStart() {

    }

    override fun onUnfollowSuccess(userId: Long) {
        mData.isFollow = false
        val data: MutableMap<String, String> = mutableMapOf<String, String>()
        data["uid"] = mData.uid.toString()
        data["follow"] = "false"
        CartoonUserFollowLiveData.getInstance().setValue(data)
    }

    override fun onUnfollowFailed(tips: String?) {

    }
}
