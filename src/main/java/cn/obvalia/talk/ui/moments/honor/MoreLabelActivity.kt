/*
 * Lets the user pick a topic label and returns it to the caller. Labels from LabelViewModel are
 * drawn as clickable chips in a flow layout, and a chosen label comes back as the data extra with
 * RESULT_OK. Typing in the search box is debounced through ActivityHandler before searchLabels is
 * called. The view model's result callback switches the page between the list, input and empty
 * layouts. Chip taps, searches and add actions are each logged to PodcastTracker, and the
 * companion start method opens the page with startActivityForResult.
 */
package cn.obvalia.talk.ui.moments.honor

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.ArrayMap
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.obvalia.talk.ui.moments.discover.LabelViewModel
import cn.obvalia.talk.ui.moments.honor.podcast.PodcastTracker
import cn.obvalia.talk.ui.moments.model.LabelsInfoBean
import com.alvevel.reading.R
import com.obvalia.daltenix.detail.ui.FlowLayout
import com.obvalia.daltenix.detail.ui.StrokeLabelText
import com.obvalia.utils.DisplayUtils
import java.lang.ref.WeakReference

/**
 * 主题广场-标签-更多标签搜索页
 */
class MoreLabelActivity : AbstractCreateActivity() {
    /**
     * Built while the activity is constructed, so it uses the main thread's Looper. It holds the
     * activity only weakly, so a pending delayed search does not keep a finished page alive.
     */
    private val handler =
        ActivityHandler(this)
    /**
     * Set in initViews. registerListeners reads it, so initViews must run first or the lateinit
     * access throws.
     */
    private lateinit var viewModel: LabelViewModel

    override fun getLayoutResId(): Int {
        return R.layout.activity_more_label
    }

    override fun initData(): Boolean {
        return true
    }

    override fun initViews() {
        // Start in the plain list state: the clear button, add button and hint are hidden and the
        // flow layout is shown.
        showLabelListLayout()

        //初始化标签item间隔及属性
        val rightMargin = DisplayUtils.dpToPx(12f, baseContext)
        val bottomMargin = DisplayUtils.dpToPx(7f, baseContext)
        val topMargin = DisplayUtils.dpToPx(3f, baseContext)

        //标签数据处理
        viewModel = ViewModelProviders.of(this)[LabelViewModel::class.java]
        viewModel.getLabelList().observe(this, LabelsObserver(this, rightMargin, bottomMargin, topMargin))
        // A label chosen through the view model ends the page the same way a tapped chip does,
        // through finishWithLabel.
        viewModel.getSelectedLabel().observe(this, object : Observer<LabelsInfoBean> {
            override fun onChanged(labelsInfoBean: LabelsInfoBean) {
                finishWithLabel(labelsInfoBean)
            }
        })


        // Initial request with an empty keyword and the default limit of 20, so the list is filled
        // before the user types.
        searchLabels("")

    }

    override fun onDestroy() {
        // Drops any pending delayed search so the handler does not run a search against a
        // destroyed page.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun finishWithLabel(labelBean: LabelsInfoBean) {
        val intent = Intent()
        // The caller reads the chosen bean under the key data.
        intent.putExtra("data", labelBean)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 标签搜索
     */
    fun searchLabels(label: String, limit: Int = 20) {
        // Every search from startup, from the debounce handler and from the clear button comes
        // through here. The limit is passed on unchanged, and all callers in this class use the
        // default 20.
        viewModel.searchLabels(label, limit)
    }

    override fun registerListeners() {
        // Maps the view model's state code to a layout. States 0 and 2 show the list, 1 shows the
        // input layout with the clear button and hint, and 3 shows the empty-result layout with
        // the add button. Any other value leaves the current layout as it is.
        viewModel.setResultCallback { state ->
            //0 非输入态   1 输入态
            when (state) {
                0 -> {
                    showLabelListLayout()
                }
                1 -> {
                    showInputLayout()
                }
                2 -> {
                    showLabelListLayout()
                }

                3 -> {
                    showEmptyLabelLayout()
                }
            }
        }

        //搜索关键字
        findViewById<EditText>(R.id.et_more_label_input).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Debounce: each edit cancels the pending message and re-arms it 400 ms later. For
                // example, typing a and then b 150 ms later gives one search for ab at about 550
                // ms, not two searches.
                handler.removeMessages(0)
                handler.sendEmptyMessageDelayed(0, 400)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

        //添加标签
        findViewById<TextView>(R.id.tv_more_label_add).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //埋点
                    val searchKey =
                        ArrayMap<String, String>()
                    searchKey["create_keyword"] = findViewById<EditText>(R.id.et_more_label_input).text.toString()
                    PodcastTracker.Logger2.logClick(
                        "2_Square_more_keyword_page",
                        "2_Keyword_search_area",
                        "2_Add_keyword_ele",
                        searchKey
                    )

                    // The raw input text is passed to the view model as a new label. The field is
                    // read again here, after the log call.
                    viewModel.loadLabel(findViewById<EditText>(R.id.et_more_label_input).text.toString())

                }
            }
        )

        //输入框清除
        findViewById<ImageView>(R.id.iv_more_label_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // setText also fires the text watcher, so besides the immediate empty search
                // below, a debounced empty search follows 400 ms later.
                findViewById<EditText>(R.id.et_more_label_input).setText("")
                searchLabels("")
            }

        })
    }

    /**
     * 展示无结果布局
     */
    private fun showEmptyLabelLayout(){
        // Used for state 3: the add button takes the chip list's place so the typed text can be
        // submitted as a new label.
        findViewById<ImageView>(R.id.iv_more_label_close).visibility = View.GONE
        findViewById<TextView>(R.id.tv_more_label_add).visibility = View.VISIBLE
        findViewById<FlowLayout>(R.id.flow_layout_label).visibility = View.GONE
        findViewById<TextView>(R.id.tv_more_label_hint).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_more_label_hint).text = "还没有人添加过这个标签哦~快来成为第一个添加者吧！"
    }
    /**
     * 展示列表形式布局（清空布局）
     */
    private fun showLabelListLayout(){
        // Used at startup and for states 0 and 2. It hides every control tied to the input.
        findViewById<ImageView>(R.id.iv_more_label_close).visibility = View.GONE
        findViewById<TextView>(R.id.tv_more_label_add).visibility = View.GONE
        findViewById<FlowLayout>(R.id.flow_layout_label).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_more_label_hint).text = "继续输入，可以添加自定义标签哦~"
        findViewById<TextView>(R.id.tv_more_label_hint).visibility = View.GONE
    }

    /**
     * 展示输入状态的布局（常规）
     */
    private fun showInputLayout(){
        // Used for state 1: the clear button and the hint are visible while the chip list stays
        // shown.
        findViewById<ImageView>(R.id.iv_more_label_close).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_more_label_add).visibility = View.GONE
        findViewById<FlowLayout>(R.id.flow_layout_label).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_more_label_hint).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_more_label_hint).text = "继续输入，可以添加自定义标签哦~"
    }

    /**
     * 弱引用持有页面的延时搜索Handler
     */
    class ActivityHandler(activity: Activity) : Handler() {
        private val activityRef: WeakReference<Activity>

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The activity may have been collected after the page closed, in which case the
            // message is ignored.
            if (activityRef.get() == null) return
            val activity = activityRef.get()
            // Only message code 0, the debounced search, is handled. The cast assumes the handler
            // was built by a MoreLabelActivity.
            if (0 == msg.what) {
                //搜索延时：用户停顿0.4S，认为用户是要搜索标签
                (activity as MoreLabelActivity).searchLabels(
                    activity.findViewById<EditText>(R.id.et_more_label_input)!!.text.toString()
                )

                //埋点
                val searchKey =
                    ArrayMap<String, String>()
                // The text is read again from the same field right after the search call, so the
                // logged keyword matches the searched one.
                searchKey["search_text"] = activity.findViewById<EditText>(R.id.et_more_label_input)!!.text.toString()
                PodcastTracker.Logger2.logClick(
                    "2_Square_more_keyword_page",
                    "2_Keyword_search_area",
                    "2_Search_keyword_ele",
                    searchKey
                )
            }
        }

        init {
            activityRef = WeakReference(activity)
        }
    }


    /**
     * 标签数据监听处理
     */
    private class LabelsObserver(
        private val activity: MoreLabelActivity,
        private val rightMargin: Int,
        private val bottomMargin: Int,
        private val topMargin: Int
    ) :
        Observer<List<LabelsInfoBean>> {
        /**
         * Rebuilds all chips on every emission. The old views are removed first, so an empty list
         * leaves the flow layout empty.
         */
        override fun onChanged(labelList: List<LabelsInfoBean>) {
            //清空流式标签布局
            activity.findViewById<FlowLayout>(R.id.flow_layout_label).removeAllViews()

            //动态生成标签
            for (labelItem in labelList) {
                val label = StrokeLabelText(activity.baseContext)
                label.setTintColor(com.rendavel.tvcast.R.color.c_f0f0f0)

                // ConstraintLayout params serve only as margin params here. FlowLayout receives
                // them through addView.
                val lp: ViewGroup.MarginLayoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.rightMargin = rightMargin
                lp.bottomMargin = bottomMargin
                lp.topMargin = topMargin

                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                label.text = labelItem.label

                label.setTextColor(activity.resources.getColor(R.color.white))
                label.background = activity.getDrawable(R.drawable.background_orange_100)
                label.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var order = 0
                        // order is the last index whose label equals the tapped one. With labels
                        // a, b, a, tapping either a chip logs order 2.
                        labelList.forEachIndexed { index, labelsInfoBean ->
                            if (labelsInfoBean.label == labelItem.label) {
                                order = index
                            }
                        }

                        //埋点
                        val searchKey =
                            ArrayMap<String, String>()
                        searchKey["order"] = order.toString()
                        searchKey["keyword"] = labelItem.label
                        PodcastTracker.Logger2.logClick(
                            "2_Square_more_keyword_page",
                            "2_Keyword_area",
                            "2_Add_rec_keyword_ele",
                            searchKey
                        )

                        //输入文本被所点标签包含时统计搜索词意向度
                        if (activity.findViewById<EditText>(R.id.et_more_label_input).text.toString().isNotEmpty() &&
                            (labelItem.label?:"").contains(activity.findViewById<EditText>(R.id.et_more_label_input).text.toString())){
                            val searchKey =
                                ArrayMap<String, String>()
                            searchKey["order"] = order.toString()
                            searchKey["search_text"] = activity.findViewById<EditText>(R.id.et_more_label_input).text.toString()
                            searchKey["keyword"] = labelItem.label
                            PodcastTracker.Logger2.logClick(
                                "2_Square_more_keyword_page",
                                "2_Keyword_area",
                                "2_Add_keyword_result_ele",
                                searchKey
                            )
                        }

                        // Each chip tap ends the page with that label, after the log calls.
                        activity.finishWithLabel(labelItem)
                    }
                })

                activity.findViewById<FlowLayout>(R.id.flow_layout_label).addView(label, lp)

            }
        }

    }

    companion object {
        /**
         * 跳转至更多标签页
         */
        fun start(
            activity: Activity
        ) {
            val intent = Intent(activity, MoreLabelActivity::class.java)
            // The result arrives in the caller's onActivityResult under request code 19999.
            activity.startActivityForResult(intent, 19999)
        }
    }
}
