/*
 * A settings screen with three switches, for class, time and content, plus two time rows, a
 * content row and a commit button. It turns each tap into a Router request that carries one
 * PCNetSetControlBean under the key "pc/set/key". PCSettingViewModel loads a PCSettingBean in
 * onCreate and again in onResume. Its observer stores the bean in settingBean and calls refreshUi,
 * which redraws the switches and groups from the openStatus flags and sets commitFlag. onClick
 * then reads commitFlag and settingBean to pick the route (open/1 or open/0) and the payload, so
 * taps depend on the most recently loaded setting.
 */
package com.alvevel.reading.classroom.ui.parentcontrol

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import analytics.report.JsonMap
import app.router2.Router
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCSettingViewModel
import cn.obvalia.talk.ui.moments.parentcontrol.viewmodel.PCStatusViewModel
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCNetSetControlBean
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCSettingBean
import cn.obvalia.talk.ui.moments.parentcontrol.views.dialogs.ChooseContentDialog
import cn.obvalia.talk.ui.moments.parentcontrol.views.dialogs.ChooseTimeDialog
import com.alvevel.business.app.BaseActivity
import com.alvevel.reading.R
import com.obvalia.utils.toast.ToastManager
import java.util.Locale

class PCEntryActivity : BaseActivity(), View.OnClickListener {

    /**
     * Used here only to call loadStatus from refreshUi; its results are not observed in this
     * class.
     */
    private lateinit var statusViewModel: PCStatusViewModel
    private lateinit var viewModel: PCSettingViewModel
    // True when the current open status has at least one control flag set
    @Volatile
    private var commitFlag = false
    /**
     * Last setting that arrived without an errorBean. It stays null until the first good result,
     * and until then refreshUi and the three item taps return early.
     */
    @Volatile
    private var settingBean: PCSettingBean? = null

    private lateinit var pcClassSwitch: Switch
    private lateinit var pcTimeSwitch: Switch
    private lateinit var pcTimeGroup: Group
    private lateinit var pcTimeWeekItem: PCSettingItemView
    private lateinit var pcTimeWorkItem: PCSettingItemView
    private lateinit var pcContentSwitch: Switch
    private lateinit var pcContentGroup: Group
    private lateinit var pcContentItem: PCSettingItemView
    private lateinit var pcCommit: TextView

    /**
     * Captured once per instance and used both to format routes and to render the minute counts on
     * the time rows.
     */
    private val locale: Locale = Locale.getDefault()

    /**
     * Both layouts must define every id looked up in initViews, because those views are bound into
     * lateinit fields and a missing id would fail at the first use.
     */
    override fun getLayoutResId(): Int {
        return if (MomentsUtils.isDeviceSupported()) {
            R.layout.activity_parent_control_entry_lollipop
        } else {
            R.layout.activity_parent_control_entry_old
        }
    }

    override fun initViews() {
        pcClassSwitch = findViewById(R.id.pc_setting_class_switch)
        pcTimeSwitch = findViewById(R.id.pc_setting_time_switch)
        pcTimeGroup = findViewById(R.id.pc_setting_time_group)
        pcTimeWeekItem = findViewById(R.id.pc_setting_time_no_work_item)
        pcTimeWorkItem = findViewById(R.id.pc_setting_time_work_item)
        pcContentSwitch = findViewById(R.id.pc_setting_content_switch)
        pcContentGroup = findViewById(R.id.pc_setting_content_group)
        pcContentItem = findViewById(R.id.pc_setting_content_item)
        val contentCanContent: TextView = findViewById(R.id.pc_setting_content_can_content)
        pcCommit = findViewById(R.id.pc_setting_commit)
    }

    /**
     * All seven views share onClick, which tells them apart by view id.
     */
    override fun registerListeners() {
        pcClassSwitch.setOnClickListener(this)
        pcTimeSwitch.setOnClickListener(this)
        pcContentSwitch.setOnClickListener(this)
        pcTimeWeekItem.setOnClickListener(this)
        pcTimeWorkItem.setOnClickListener(this)
        pcContentItem.setOnClickListener(this)
        pcCommit.setOnClickListener(this)
    }

    override fun getViews() {

    }

    override fun initData(): Boolean {
        return true
    }

    /**
     * With locale formatting the route becomes "/im/group/parentcontrol/open/1"; sendCloseRequest
     * builds the same path ending in 0.
     */
    private fun sendOpenRequest(netSet: JsonMap) {
        Router.getInstance().open(this, String.format(locale, "/im/group/parentcontrol/open/%d", 1), netSet)
    }

    private fun sendCloseRequest(netSet: JsonMap) {
        Router.getInstance().open(this, String.format(locale, "/im/group/parentcontrol/open/%d", 0), netSet)
    }

    /**
     * For the three switches, isChecked already holds the new state here, because a CompoundButton
     * toggles before it calls its click listener.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.pc_setting_class_switch -> {
                val map = JsonMap()
                ParentControlTracker.reportClassSwitch(pcClassSwitch.isChecked)
                // When commitFlag is false, no flags are set, so the tap goes to the open/0 route
                // with status equal to the change value (1 here) whatever the switch now shows.
                if (!commitFlag) {
                    map.put("pc/set/key", PCNetSetControlBean(change = 1, status = 1))
                    sendCloseRequest(map)
                } else {
                    // When some flag is set, the switch's new state decides the payload: checked
                    // sends status 1, unchecked sends status 0, both on the open/1 route.
                    if (pcClassSwitch.isChecked) {
                        map.put("pc/set/key", PCNetSetControlBean(change = 1, status = 1))
                    } else {
                        map.put("pc/set/key", PCNetSetControlBean(change = 1, status = 0))
                    }
                    sendOpenRequest(map)
                }
            }
            // Same pattern as the class switch, using the value 4 for both change and status.
            R.id.pc_setting_time_switch -> {
                ParentControlTracker.reportTimeSwitch(pcTimeSwitch.isChecked)
                val map = JsonMap()
                if (!commitFlag) {
                    map.put("pc/set/key", PCNetSetControlBean(change = 4, status = 4))
                    sendCloseRequest(map)
                } else {
                    if (pcTimeSwitch.isChecked) {
                        map.put("pc/set/key", PCNetSetControlBean(change = 4, status = 4))
                    } else {
                        map.put("pc/set/key", PCNetSetControlBean(change = 4, status = 0))
                    }
                    sendOpenRequest(map)
                }

            }
            // Same pattern again, using the value 2.
            R.id.pc_setting_content_switch -> {
                val map = JsonMap()
                ParentControlTracker.reportSquareSwitch(pcContentSwitch.isChecked)
                if (!commitFlag) {
                    map.put("pc/set/key", PCNetSetControlBean(change = 2, status = 2))
                    sendCloseRequest(map)
                } else {
                    if (pcContentSwitch.isChecked) {
                        map.put("pc/set/key", PCNetSetControlBean(change = 2, status = 2))
                    } else {
                        map.put("pc/set/key", PCNetSetControlBean(change = 2, status = 0))
                    }
                    sendOpenRequest(map)
                }
            }
            R.id.pc_setting_time_no_work_item -> {
                // Before the first good load there is no bean, so the tap is ignored.
                val bean = settingBean ?: return
                // A stored time of 0 opens the dialog with 0 preselected; otherwise the stored
                // seconds are converted with secondsToMinutes. The bean's times list is copied
                // into a new mutable list for the dialog.
                if (bean.weekendTime == 0L) {
                    ChooseTimeDialog.show(
                        weekTimeListener,
                        0,
                        bean.times.toMutableList(),
                        this
                    )
                } else {
                    ChooseTimeDialog.show(
                        weekTimeListener,
                        MomentsUtils.secondsToMinutes(bean.weekendTime).toInt(),
                        bean.times.toMutableList(),
                        this
                    )
                }
            }
            R.id.pc_setting_time_work_item -> {
                val bean = settingBean ?: return
                if (bean.workTime == 0L) {
                    ChooseTimeDialog.show(
                        workTimeListener, 0,
                        bean.times.toMutableList(),
                        this
                    )
                } else {
                    ChooseTimeDialog.show(
                        workTimeListener, MomentsUtils.secondsToMinutes(bean.workTime)
                            .toInt(),
                        bean.times.toMutableList(),
                        this
                    )
                }
            }
            // Opens the mode picker with the stored contentType preselected; the choice comes back
            // through contentListener.
            R.id.pc_setting_content_item -> {
                val bean = settingBean ?: return
                ChooseContentDialog.show(
                    contentListener, bean.contentType,
                    this
                )
            }
            R.id.pc_setting_commit -> {
                // When some flag is set, the button sends change 7 with status 0 on the open/1
                // route. When no flag is set, it sends status 7 on the open/0 route.
                if (commitFlag) {
                    val map = JsonMap()
                    map.put("pc/set/key", PCNetSetControlBean(change = 7, status = 0))
                    sendOpenRequest(map)
                } else {
                    val map = JsonMap()
                    // 7 is the sum of the per-switch values 1, 2 and 4 used above.
                    map.put("pc/set/key", PCNetSetControlBean(change = 7, status = 7))
                    sendCloseRequest(map)
                }
            }
        }
    }

    private fun turnOff(switch: Switch) {
        switch.isChecked = false
    }

    private fun turnOn(switch: Switch) {
        switch.isChecked = true
    }

    /**
     * Redraws everything from settingBean. It reads the lateinit views, so it must only run after
     * initViews has bound them.
     */
    private fun refreshUi() {
        val bean = settingBean ?: return
        // The class switch and ParentControlManager.applyEnabled both follow the same hasFlagBit1
        // result, so the UI and the manager stay in step.
        pcClassSwitch.isChecked = MomentsUtils.hasFlagBit1(bean.openStatus)
        ParentControlManager.applyEnabled(MomentsUtils.hasFlagBit1(bean.openStatus))
        val secWeek = bean.weekendTime
        val secWork = bean.workTime

        // The time group is shown and the switch turned on only when hasFlagBit4 holds. Both rows
        // then show their stored seconds as minutes through the pc_entry_time_format string.
        if (MomentsUtils.hasFlagBit4(bean.openStatus)) {
            pcTimeGroup.visibility = View.VISIBLE
            turnOn(pcTimeSwitch)
            pcTimeWeekItem.setContent(
                String.format(
                    locale,
                    resources.getString(R.string.pc_entry_time_format),
                    MomentsUtils.secondsToMinutes(secWeek).toInt()
                )
            )
            pcTimeWorkItem.setContent(
                String.format(
                    locale, resources.getString(R.string.pc_entry_time_format),
                    MomentsUtils.secondsToMinutes(secWork).toInt()
                )
            )
            // loadStatus is requested on both branches, so every redraw with a bean triggers a
            // status load.
            statusViewModel.loadStatus()
        } else {
            statusViewModel.loadStatus()
            pcTimeGroup.visibility = View.GONE
            turnOff(pcTimeSwitch)
        }

        // The content item and its group follow bit 2 the same way; the item shows the title of
        // the chosen mode (1 teen, 2 tech, 3 z mode, as in ChooseContentDialog).
        if (MomentsUtils.hasFlagBit2(bean.openStatus)) {
            pcContentGroup.visibility = View.VISIBLE
            turnOn(pcContentSwitch)
            pcContentItem.setContent(
                when (bean.contentType) {
                    1 -> resources.getString(R.string.pc_cc_teen_item_cc_item_title)
                    2 -> resources.getString(R.string.pc_cc_tech_item_cc_item_title)
                    3 -> resources.getString(R.string.pc_cc_z_item_cc_item_title)
                    else -> ""
                }
            )
        } else {
            pcContentGroup.visibility = View.GONE
            turnOff(pcContentSwitch)
        }

        // The button label and commitFlag are set together, so the text always matches the branch
        // onClick will take for the commit button.
        if (MomentsUtils.hasNoFlags(bean.openStatus)) {
            commitFlag = false
            pcCommit.text = resources.getString(R.string.parent_control_entry_open)
        } else {
            commitFlag = true
            pcCommit.text = resources.getString(R.string.parent_control_entry_close)
        }
    }

    /**
     * The observer is registered before the first loadSetting so the initial result is not missed.
     * A null result is ignored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        statusViewModel = ViewModelProviders.of(this).get(PCStatusViewModel::class.java)
        viewModel = ViewModelProviders.of(this).get(PCSettingViewModel::class.java)
        viewModel.getSettingResult().observe(this, Observer<PCSettingBean> {
            it ?: return@Observer
            // An errorBean shows its errorMsg as a toast and returns, leaving the previous
            // settingBean and UI untouched.
            it.errorBean?.apply {
                ToastManager.showShort(errorMsg)
                return@Observer
            }
            settingBean = it
            refreshUi()
        })
        super.onCreate(savedInstanceState)
        // onResume runs right after onCreate, so a fresh launch calls loadSetting twice.
        viewModel.loadSetting()
    }

    /**
     * Reloads on every return to the screen, so changes made while the activity was paused are
     * picked up.
     */
    override fun onResume() {
        viewModel.loadSetting()
        super.onResume()
    }

    /**
     * Sends the time chosen for the weekend row as ground_scan_weekend_time on the open/1 route.
     */
    private val weekTimeListener = object : ChooseTimeDialog.TimeDialogListener {
        override fun onTimeSelected(time: Int) {
            ParentControlTracker.reportWeekdayUsage(time)
            val map = JsonMap()
            // A choice of 0 is sent as 1 rather than 0; any other value is sent as
            // minutesToSeconds of the chosen minutes.
            if (time == 0) {
                map.put("pc/set/key", PCNetSetControlBean(ground_scan_weekend_time = 1))
            } else {
                map.put(
                    "pc/set/key",
                    PCNetSetControlBean(ground_scan_weekend_time = MomentsUtils.minutesToSeconds(time.toLong()))
                )
            }
            sendOpenRequest(map)
        }
    }
    /**
     * Mirrors weekTimeListener for the work row, writing ground_scan_weekday_time with the same
     * mapping of 0 to 1.
     */
    private val workTimeListener = object : ChooseTimeDialog.TimeDialogListener {
        override fun onTimeSelected(time: Int) {
            ParentControlTracker.reportWeekendUsage(time)
            val map = JsonMap()
            if (time == 0) {
                map.put("pc/set/key", PCNetSetControlBean(ground_scan_weekday_time = 1))
            } else {
                map.put(
                    "pc/set/key",
                    PCNetSetControlBean(ground_scan_weekday_time = MomentsUtils.minutesToSeconds(time.toLong()))
                )
            }
            sendOpenRequest(map)
        }
    }
    /**
     * Forwards the picked mode unchanged as ground_content_type on the open/1 route.
     */
    private val contentListener = object : ChooseContentDialog.ChooseContentListener {
        override fun onModeSelected(mode: Int) {
            ParentControlTracker.reportSquareBrowsable(mode)
            val map = JsonMap()
            map.put("pc/set/key", PCNetSetControlBean(ground_content_type = mode))
            sendOpenRequest(map)
        }
    }

    companion object {

        @JvmStatic
        fun launch(activity: Activity?) {
            // A null activity is ignored silently and nothing is started.
            activity ?: return
            activity.startActivity(
                Intent(
                    activity,
                    PCEntryActivity::class.java
                )
            )
        }

    }
}
