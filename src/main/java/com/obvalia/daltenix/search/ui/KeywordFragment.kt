/*
 * Shows the associated keyword suggestions for the text being typed. The current ThinkWordEnt is
 * kept in the fragment arguments under "data": newInstance and setThinkWord write it there, and
 * onResume reads it back. A ThinkKeywordAdapter is bound only once the fragment is resumed and has
 * a view. Dragging the list hides the soft keyboard.
 */
package com.obvalia.daltenix.search.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.daltenix.fragment.LazyFragment
import app.util.DeviceUtils
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.search.model.ThinkWordEnt
import com.obvalia.daltenix.search.ui.adapter.ThinkKeywordAdapter

/**
 * 搜索关键字联动界面,输入中
 */
class KeywordFragment : LazyFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes2.fragment_search_keyword, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置布局管理器
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The context is cast to Activity for DeviceUtils.hideKeyboard, so the keyboard closes as
        // soon as the user starts dragging the suggestions.
        requireView().findViewById<RecyclerView>(ViewIds.rvKeyRec).layoutManager = manager
        requireView().findViewById<RecyclerView>(ViewIds.rvKeyRec)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                        DeviceUtils.hideKeyboard(context as Activity)
                    }
                }
            })
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        // Rebinds whatever was last stored under "data", so data given while paused or before the
        // view existed is shown here.
        this.setThinkWord(arguments?.getParcelable("data"))
    }

    /**
     * 设置数据源
     */
    fun setThinkWord(thinkWord: ThinkWordEnt?) {
        // The data is always written into the arguments bundle. A new bundle is attached only when
        // there were no arguments and state is not yet saved, because setting arguments on a
        // fragment whose state has been saved throws.
        val bundle = this.arguments ?: Bundle()
        bundle.putParcelable("data", thinkWord)
        if (null == this.arguments && !this.isStateSaved) {
            this.arguments = bundle
        }
        // Before resume, or with no view, the data is only stored and onResume binds it later.
        if (!this.isResumed || null == this.view) {
            return
        }
        // 设置数据源
        thinkWord?.let {
            if (null != requireView().findViewById<RecyclerView>(ViewIds.rvKeyRec)) {
                // Each call builds a fresh adapter, using an empty key when the text is null; a
                // null thinkWord leaves the previous adapter in place.
                requireView().findViewById<RecyclerView>(ViewIds.rvKeyRec).adapter =
                    ThinkKeywordAdapter(it.text.orEmpty(), it.items)
                requireView().findViewById<RecyclerView>(ViewIds.rvKeyRec).adapter
                    ?.notifyDataSetChanged()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {
    }

    companion object Factory {
        /**
         * The thinkWord may be null; it is stored under "data" so that the first onResume binds
         * it.
         */
        fun newInstance(thinkWord: ThinkWordEnt?): KeywordFragment {
            val fragment = KeywordFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", thinkWord)
            fragment.arguments = bundle
            return fragment
        }
    }
}
