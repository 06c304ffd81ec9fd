/*
 * Bottom-anchored, full-size dialog that lets the user pick a duration in minutes from a wheel and
 * reports it through TimeDialogListener. The companion's show queues a non-cancellable instance
 * through DialogManager. A label-to-minutes map lives in the companion, so every instance shares
 * it; it turns each value of the supplied list into a label, for example 30 becomes "30分钟".
 * initDialogView derives the wheel's labels and starting index from that map. Wheel scrolls map
 * the chosen label back to minutes, and commit reports the value only when it differs from the one
 * the dialog opened with.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.views.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.res.LayoutRes
import app.drawable.ViewIds
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils
import cn.obvalia.talk.ui.moments.parentcontrol.views.cycle.contrarywind.view.WheelView
import cn.obvalia.talk.ui.moments.parentcontrol.views.adapter.ArrayWheelAdapter
import cn.obvalia.talk.ui.moments.parentcontrol.views.listener.ItemSelectedListener as OnItemSelectedListener
import com.alvevel.business.widget.dialog.BaseDialog
import com.alvevel.business.widget.dialog.DialogBaseModel
import com.alvevel.business.widget.dialog.DialogManager
import java.lang.ref.WeakReference

/**
 * 时间选择弹窗
 */
class ChooseTimeDialog constructor(
    time: TimeDialogListener,
    originTime: Int,
    timesRange: MutableList<Int>
) :
    BaseDialog() {

    interface TimeDialogListener {
        fun onTimeSelected(time: Int)
    }

    companion object TimeDialogFactory {
        /**
         * Insertion-ordered cache shared by all instances. The wheel order matches its order,
         * because both the labels and the starting index come from iterating it.
         */
        private val mLabelMinutesMap: LinkedHashMap<String, Int> = LinkedHashMap()

        /**
         * Rebuilds the cache only when its values differ from times, compared element by element.
         * Labels are the keys, so duplicate minute values collapse into one entry; for example,
         * [10, 10, 20] yields two labels. Because the values then never equal such a list, it is
         * rebuilt on every call.
         */
        private fun buildLabelMap(times: MutableList<Int>): LinkedHashMap<String, Int> {
            if (mLabelMinutesMap.values.toList() != times) {
                mLabelMinutesMap.clear()
                for (item in times) {
                    mLabelMinutesMap.put(item.toString() + "分钟", item)
                }
            }
            return mLabelMinutesMap
        }

        /**
         * times should contain originTime for the wheel to open on it; see the index loop in
         * initDialogView.
         */
        fun show(time: TimeDialogListener, originTime: Int, times: MutableList<Int>, activity: FragmentActivity) {
            val dialogModel = DialogBaseModel()
            dialogModel.setmIsCancelOutside(false)
            dialogModel.setmIsCancelableBack(false)
            DialogManager.getInstance().enqueueDialog(ChooseTimeDialog(time, originTime, times), activity, dialogModel, null)
        }
    }

    /**
     * Strong reference kept alongside mWeakTimeListener, so the weak get() in the commit handler
     * still returns the listener while this dialog is alive.
     */
    private val mTimeListener: TimeDialogListener
    private val mOriginTime: Int
    private val mTimeList: MutableList<Int>

    /**
     * Minutes currently picked on the wheel. It starts at the origin, so committing without
     * scrolling reports nothing.
     */
    private var mCurrentTime: Int = 0

    private val mWeakTimeListener: WeakReference<TimeDialogListener>

    init {
        this.mTimeListener = time
        this.mOriginTime = originTime
        this.mTimeList = timesRange
        mCurrentTime = originTime
        mWeakTimeListener = WeakReference(mTimeListener)
    }

    override fun getDialogLayoutRes(): Int {
        if (!MomentsUtils.isDeviceSupported()) {
            return LayoutRes.pc_chosse_time_dia_layout
        }
        return LayoutRes.pc_chosse_time_dia_layout_pad
    }

    override fun initDialogView(rootView: View?) {
        if (rootView == null) return

        // Commit reports only a changed value and dismisses in either case.
        val commitTV = rootView.findViewById<TextView>(ViewIds.pc_ct_commit)
        commitTV!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mCurrentTime != mOriginTime) {
                    mWeakTimeListener.get()?.onTimeSelected(mCurrentTime)
                }
                dismiss()
            }
        })

        val closeIV = rootView.findViewById<ImageView>(ViewIds.pc_ct_close)
        closeIV!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        val wheelView = rootView.findViewById<WheelView>(ViewIds.pc_ct_wheelview)

        // Position of mOriginTime in the cache's order. For example, times [10, 20, 30] with
        // origin 20 gives 1. If the origin is absent, the loop runs to the end and the index
        // equals the entry count.
        var originIndex = 0
        for (item in buildLabelMap(mTimeList).entries) {
            if (item.value == mOriginTime) {
                break;
            }
            originIndex++;
        }


        if (wheelView != null) {
            // Labels come from the same map in the same order as originIndex, so the index lines
            // up with this list.
            val labels = ArrayList<String>()
            for (item in buildLabelMap(mTimeList).entries) {
                labels.add(item.key)
            }
            wheelView.setCyclic(false);
            wheelView.setLineSpacingMultiplier(3.0F);
            wheelView.setItemsVisibleCount(5);
            wheelView.setAdapter(ArrayWheelAdapter<String>(labels));
            wheelView.setLabel("");
            wheelView.setCurrentItem(originIndex);
            wheelView.setGravity(17); // left 3, center 17, right 5
            wheelView.setOnItemSelectedListener(object : OnItemSelectedListener {
                override fun onItemSelected(index: Int) {
                    // Maps the wheel index back through its label to minutes. The lookup goes
                    // through the shared map and is forced with !!, so the label must still be a
                    // key there when the wheel fires.
                    val key = labels[index];
                    mCurrentTime = buildLabelMap(mTimeList)[key]!!
                }
            })
        }
    }

    override fun dialogOnCreate(savedInstanceState: Bundle?) {
    }

    override fun getDialogHeightFull(): Boolean {
        return true
    }

    override fun getDialogWidthFull(): Boolean {
        return true
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
