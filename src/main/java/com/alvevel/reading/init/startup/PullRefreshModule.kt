/*
 * Registers two factories on the SmartRefreshLayout class at startup: one returns a fresh
 * PbRefreshHeader and the other a fresh PbRefreshFooter, each built from the context the asking
 * layout passes in. Nothing is kept here; prepare does nothing and all the work happens in
 * execute.
 */
package com.alvevel.reading.init.startup

import android.app.Application
import android.content.Context
import com.alvevel.reading.module.StartUpTask
import com.obvalia.daltenix.readrecord.PbRefreshFooter
import com.obvalia.daltenix.readrecord.PbRefreshHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator

/**
 * Gives every SmartRefreshLayout that sets no header or footer of its own the header and footer
 * with the shared refresh animation.
 */
class PullRefreshModule : StartUpTask {

    override fun getPriority(): Int = 2

    override fun getType(): Int = 2

    override fun isExclusive(): Boolean = false

    override fun isMainThreadOnly(): Boolean = false

    override fun prepare(application: Application) {
    }

    /**
     * The creators are set on the class rather than on one layout, so this single call reaches
     * each layout that later asks for a default.
     */
    override fun execute(application: Application) {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(object : DefaultRefreshHeaderCreator {
            override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
                return PbRefreshHeader(context)
            }
        })
        SmartRefreshLayout.setDefaultRefreshFooterCreator(object : DefaultRefreshFooterCreator {
            // As with the header, a new footer is made per call, so no two layouts share one view;
            // the layout argument goes unused.
            override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
                return PbRefreshFooter(context)
            }
        })
    }
}
