/*
 * Lets the user edit a group's name and description and send them through submitUpgrade. The
 * companion show queues the dialog with DialogManager. initDialogView fills the fields, keeps live
 * character counters, wires the close, cancel and submit buttons, and pads the root while the
 * keyboard is open. On success the dialog closes and, unless needAlert is false, routes to the
 * group chat room, adding cells when the server's ent asks for an alert.
 */
package cn.obvalia.talk.old2new

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.drawable.LayoutRes2
import app.drawable.StringIds
import app.drawable.ViewIds
import app.router2.Router
import app.notice.Old2NewNoticeListener
import app.notice.submitUpgrade as submit
import app.util.DeviceUtils
import cn.obvalia.talk.notice.beans.Old2NewNoticeHaveNetNer
import com.alvevel.business.util.DrawableFactory
import com.alvevel.business.widget.dialog.BaseDialog
import com.alvevel.business.widget.dialog.DialogBaseModel
import com.alvevel.business.widget.dialog.DialogManager
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.toast.ToastManager
import java.lang.ref.WeakReference

class OldToNewUpgradeDialog(
    activity1: FragmentActivity,
    private val groupName: String?,
    private val groupDesc: String?,
    val groupId: Long,
    val needAlert: Boolean?,
) : BaseDialog() {

    companion object {
        /**
         * Outside taps do not cancel the dialog, but back does; the dialog waits in
         * DialogManager's queue rather than showing directly.
         */
        fun show(activity: FragmentActivity, name: String?, desc:String?, id:Long, shouldAlert:Boolean) {
            val model = DialogBaseModel()
            model.setmIsCancelOutside(false)
            model.setmIsCancelableBack(true)
            DialogManager.getInstance().enqueueDialog(OldToNewUpgradeDialog(activity, name, desc, id, shouldAlert), activity, model, null);
        }
    }

    /**
     * get() may return null, and that null is passed on to dpToPx and to the router.
     */
    private val activityRef = WeakReference(activity1)

    /**
     * Both counters are assigned in initDialogView before any updateCharCountLabel call; calling
     * it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var nameLength: TextView
    private lateinit var descLength: TextView
    /**
     * Counter colour while within the limit; counts over the limit switch to red.
     */
    private val highlightColor = Color.parseColor("#CDCDCD")


    override fun getDialogLayoutRes(): Int = LayoutRes2.old2new_upgrade_dia_layout

    /**
     * On a 1080 px wide portrait phone: 1080 * 0.86 = 928.8, giving 928; in landscape or on a
     * tablet: 1080 * 0.52 = 561.6, giving 561.
     */
    override fun getDialogWidth(): Int {
        val orientation = getResources().configuration.orientation
        val screenWidth = DisplayUtils.getScreenWidth(getContext())
        return if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (screenWidth * 0.52).toInt()
        } else if (DeviceUtils.isTablet(getContext())) {
            (screenWidth * 0.52).toInt()
        } else {
            (screenWidth * 0.86f).toInt()
        }
    }

    override fun initDialogView(parent: View?) {
        if (null == parent) {
            return
        }
        val root: ConstraintLayout = parent.findViewById(ViewIds.old2new_root)
        nameLength = parent.findViewById(ViewIds.old2new_upgrade_group_char_length)
        descLength = parent.findViewById(ViewIds.old2new_upgrade_desc_char_length)
        val etName: EditText = parent.findViewById(ViewIds.old2new_upgrade_group_name)
        val etDesc: EditText = parent.findViewById(ViewIds.old2new_upgrade_group_desc)

        // Counters use the trimmed length, so "  ab " shows 2.
        groupName?.let { name->
            etName.setText(name)
            updateCharCountLabel(name.trim().length, true)
        }
        groupDesc?.let { desc ->
            etDesc.setText(desc)
            updateCharCountLabel(desc.trim().length, false)
        }
        // The watchers are added after setText, so the initial text does not fire them; the
        // counters were already set explicitly above.
        bindTextWatchers(etName, etDesc)

        val ivClose: ImageView = parent.findViewById(ViewIds.old2new_upgrade_close)
        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                closeDialog()
            }
        })

        val tvCancel: TextView = parent.findViewById(ViewIds.old2new_upgrade_cancel)
        tvCancel.background = DrawableFactory.createRoundedDrawable(DisplayUtils.dpToPx(24f, activityRef.get()), "#1A32D2FF")
        tvCancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                closeDialog()
            }
        })

        val tvEnter: TextView = parent.findViewById(ViewIds.old2new_upgrade_submit)
        tvEnter.background = DrawableFactory.createRoundedDrawable(DisplayUtils.dpToPx(24f, activityRef.get()), "#32D2FF")
        tvEnter.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val name = etName.text.trim().toString()
                val desc = etDesc.text.trim().toString()
                validateAndSubmit(name, desc, groupId)
            }
        })

        //监听键盘变化
        root.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // Keyboard height is the portrait side minus the visible frame height, e.g. 2400 -
                // 1500 = 900. Anything over 100 pads the root bottom by that amount; otherwise the
                // padding is cleared.
                val h = DeviceUtils.getPortraitSide(getActivity())
                val keyboardMetricsRect = Rect()
                root.getWindowVisibleDisplayFrame(keyboardMetricsRect)

                val keyboardHeight = h - keyboardMetricsRect.height()
                if (keyboardHeight > 100) {
                    val loc = IntArray(2)
                    tvEnter.getLocationInWindow(loc)
                    root.setPadding(0,0,0,keyboardHeight)
                } else {
                    root.setPadding(0,0,0,0)
                }
            }
        })
    }


    /**
     * The empty check runs first, so a blank field gets the fill-in toast even when the other
     * field is too long. The 12 and 150 limits match the counters and are measured on trimmed
     * text.
     */
    private fun validateAndSubmit(name: String, desc: String, id: Long) {
        if (TextUtils.isEmpty(name.trim())
            || TextUtils.isEmpty(desc.trim())) {
            ToastManager.showShort("请完整填写信息后再提交")
            return
        }
        if (name.trim().length > 12
            || desc.trim().length > 150
        ) {
            ToastManager.showShort("请控制名称和简介字数，不要超过限制喔~")
            return
        }

        // The dialog stays open until a callback arrives; both success and error close it.
        submit(object : Old2NewNoticeListener {
            override fun onNoticeLoaded(bean: Old2NewNoticeHaveNetNer ) {
                closeDialog()
                // A null needAlert continues to navigation just like true.
                if (needAlert == false) {
                    return
                }
                // No navigation happens when noticeBean or ent is null.
                bean.noticeBean?.ent?.let { ent->
                    if (ent.need_alert) {
                        // cells is added to the route only when ent.need_alert is true.
                        Router.getInstance().route(activityRef.get() as Activity?, "/chat_room/group?dialog_id=${id}&groupType=${0}&cells=${ent.cells}")
                    } else {
                        Router.getInstance().route(activityRef.get() as Activity?, "/chat_room/group?dialog_id=${id}&groupType=${0}")
                    }
                }
            }

            override fun onError(errode: Int, msg: String?) {
                closeDialog()
                ToastManager.showShort(msg)
            }
        }, id, name.trim(), desc.trim())


    }



    override fun dialogOnCreate(savedInstanceState: Bundle?) {

    }

    /**
     * Each edit recounts the trimmed text, e.g. typing "ab " still shows 2.
     */
    private fun bindTextWatchers(nameEditText: EditText, descEditText: EditText) {
        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.trim()?.let {
                    updateCharCountLabel(it.length, true)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        descEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.trim()?.let {
                    updateCharCountLabel(it.length, false)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Formats the shared string with count and limit, e.g. a 13-character name shows 13 and 12 in
     * red.
     */
    private fun updateCharCountLabel(count: Int, isName: Boolean) {
        val prefix = resources.getString(StringIds.old_to_new_upgrade_max_chars)
        if (isName) {
            if (count > 12) {
                nameLength.setTextColor(Color.RED)
            } else {
                nameLength.setTextColor(highlightColor)
            }
            nameLength.text = java.lang.String.format(prefix, count, 12)
        } else {
            if (count > 150) {
                descLength.setTextColor(Color.RED)
            } else {
                descLength.setTextColor(highlightColor)
            }
            descLength.text = java.lang.String.format(prefix, count, 150)
        }
    }

    private fun closeDialog() {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
