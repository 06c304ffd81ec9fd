/*
 * Shows a guest screen whose only wired control is the login button, which calls
 * filterJumpToLoginPage with an empty callback; the other lazy-fragment hooks are left empty.
 */
package com.alvevel.reading.app.base

import android.widget.ImageView
import android.widget.TextView
import com.alvevel.business.guest.v2.filterJumpToLoginPage
import com.alvevel.reading.R
import com.obvalia.utils.EventMessage

/**
 * Fragment that shows the guest login entry.
 */
class GuestLoginFragment : BaseLazyFragment() {
    private var loginButton: TextView? = null

    override fun getLayoutId(): Int = R.layout.fragment_guest_login

    override fun initView() {
        loginButton = rootView.findViewById(R.id.bt_to_login)
        rootView.findViewById<TextView>(R.id.tv_tab_title)
        rootView.findViewById<ImageView>(R.id.iv_back)

        // Set through the nullable field, so a layout without this id leaves the screen without a
        // click handler rather than failing.
        loginButton?.setOnClickListener {
            filterJumpToLoginPage {}
        }
    }

    override fun initData() {}

    override fun initListener() {}

    override fun loadLazyData(): Boolean = true

    override fun onFragmentVisible() {}

    override fun onEventMainThread(eventMessage: EventMessage?) {}
}
