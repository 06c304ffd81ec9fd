/*
 * Supplies rows for a list of StudentUnionListCard items by mapping card.type 1 to 4 onto four row
 * kinds: my-title, my union, more-title and more union. Any other type gets a blank View. newView
 * asks getItemViewType for the kind, and the matching bind method inflates a view or reuses
 * convertView, keeps a holder of child views in its tag and fills it from the card. More-union
 * rows can send a join request through applyStudentUnion. It shows a progress HUD, calls
 * MomentsApi and, depending on the outcome, posts an EventBus message with the union id or toasts
 * the error.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.binder

import android.app.Activity
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.cydevex.ui.widget.PictureView
import cn.cydevex.ui.widget.XCProgressHUD
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.honor.PodcastEvent
import cn.obvalia.talk.ui.moments.honor.studentunion.StuUnionTracker
import cn.obvalia.talk.ui.moments.honor.studentunion.detail.StuUnionFlag
import cn.obvalia.talk.ui.moments.model.studentunion.MoreStudentUnionInfo
import cn.obvalia.talk.ui.moments.model.studentunion.StudentUnionInfo
import cn.obvalia.talk.ui.moments.model.studentunion.StudentUnionListCard
import cn.obvalia.talk.ui.widget.StuApplyClassControlDlg
import com.alvevel.business.app.AppInstance
import com.obvalia.utils.EventMessage
import com.obvalia.utils.toast.ToastHelper
import account.AccountManager
import core.base.res.R
import app.router2.Router
import de.greenrobot.event.EventBus
import app.res.ResourceHelper
import app.feature.query.DataSource
import app.widget.BaseListAdapter

class StudentUnionAdapter(context: Activity, list: DataSource<StudentUnionListCard>)
    : BaseListAdapter<StudentUnionListCard>(context, list) {

    /**
     * There are five kinds, with values 0 to 4. Android's adapter contract needs every
     * getItemViewType result to lie in [0, getViewTypeCount()), so adding a kind means raising
     * this count.
     */
    private val viewTypeCount = 5
    private val defaultViewType = 0
    private val myTitleType = defaultViewType + 1
    private val myUnionType = defaultViewType + 2
    private val moreTitleType = defaultViewType + 3
    private val moreUnionType = defaultViewType + 4

    /**
     * This keeps its Activity type because the progress HUD and the password dialog are given it,
     * while the row click handlers cast the base context back to Activity instead.
     */
    val activity = context

    /**
     * Each holder caches the child views looked up once at inflation and lives in the row's tag,
     * so a reused convertView skips findViewById.
     */
    class MyUnionTitleHolder {
        var titleView : TextView? = null

    }

    class MyStudentUnionHolder {
        var layout : RelativeLayout? = null
        var avatar : PictureView? = null
        var name : TextView? = null
        var note : TextView? = null
        var emptyIcon: ImageView? = null
        var emptyTitle : TextView? = null
    }

    class MoreUnionTitleHolder {
        var titleView : TextView? = null
    }

    class MoreStudentUnionHolder {
        var avatar : PictureView? = null
        var name : TextView? = null
        var note : TextView? = null
        var join : TextView? = null
    }

    /**
     * A null item, or a card whose type is not 1 to 4, maps to defaultViewType. For example, type
     * 3 returns moreTitleType, which is 0 + 3 = 3.
     */
    override fun getItemViewType(position: Int): Int {
        val data = getItem(position)
        val card = data as? StudentUnionListCard
        if ((card?.type ?: 0) == 1) {
            return myTitleType
        } else if ((card?.type ?: 0) == 2) {
            return myUnionType
        } else if ((card?.type ?: 0) == 3) {
            return moreTitleType
        } else if ((card?.type ?: 0) == 4) {
            return moreUnionType
        } else {
            return defaultViewType
        }
    }

    override fun getViewTypeCount(): Int {
        return viewTypeCount
    }

    /**
     * Dispatch uses the same kind as getItemViewType so the convertView handed in belongs to this
     * row kind. The bind methods then cast its tag to the matching holder.
     */
    override fun newView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val type = getItemViewType(position)

        val view: View
        if (type == myTitleType) {
            view = bindMyTitle(position, convertView, parent)
        } else if (type == myUnionType) {
            view = bindMyStudentUnion(position, convertView, parent)
        } else if (type == moreTitleType) {
            view = bindMoreTitle(position, convertView, parent)
        } else if (type == moreUnionType) {
            view = bindMoreStudentUnion(position, convertView, parent)
        } else {
            view = createEmptyView(position, convertView, parent)
        }
        return view
    }

    /**
     * Unknown card types get a fresh empty View every time, and convertView is ignored.
     */
    private fun createEmptyView(position: Int, convertView: View?, parent: ViewGroup?) : View {
        return View(activity)
    }

    /**
     * The holder is always read back from the tag, whether it was just created or came with
     * convertView. If the tag is not a MoreUnionTitleHolder, the cast yields null and the title is
     * left unset.
     */
    private fun bindMoreTitle(position: Int, convertView: View?, parent: ViewGroup?) : View {
        var view: View? = convertView
        var holder: MoreUnionTitleHolder?
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.growup_more_stu_union_title, parent, false)
            holder = MoreUnionTitleHolder()
            holder.titleView = view.findViewById<TextView>(R.id.tvMoreTitle)
            view.tag = holder
        }

        holder = view?.tag as? MoreUnionTitleHolder

        val data = getItem(position)
        val card = data as? StudentUnionListCard

        card?.let {
            holder?.run {
                titleView?.text = it.title
            }
        }
        // view is non-null here because it is either convertView or the view just inflated.
        return view!!
    }

    /**
     * Fills a suggested-union row and wires both the join button and the whole-row click.
     */
    private fun bindMoreStudentUnion(position: Int, convertView: View?, parent: ViewGroup?) : View {
        var view = convertView
        var holder: MoreStudentUnionHolder?
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.growup_more_student_union, parent,
                    false)
            holder = MoreStudentUnionHolder()
            holder.avatar = view.findViewById<PictureView>(R.id.pvAvatar)
            holder.name = view.findViewById<TextView>(R.id.tvName)
            holder.note = view.findViewById<TextView>(R.id.tvNote)
            holder.join = view.findViewById<TextView>(R.id.tvJoin)
            view?.tag = holder
        }
        holder = view?.tag as? MoreStudentUnionHolder

        val data = getItem(position)
        val card = data as? StudentUnionListCard
        holder?.apply {
            card?.let {
                var info = card.infoBase as? MoreStudentUnionInfo

                info?.let { moreInfo ->
                    var unionId = 0L
                    moreInfo.studentUnionInfo?.let { unionInfo ->
                        AppInstance.getAppComponent().getSocialService().loadImage(unionInfo.stuUnionAvatar,
                                avatar, 0)

                        name?.text = unionInfo.stuUnionTitle
                        note?.text = unionInfo.stuUnionDesc
                        unionId = unionInfo.stuUnionId
                    }
                    // applyStatus 1 shows the already-applied label and clears the listener.
                    // Status 2 shows the apply label and wires the join flow. Any other value
                    // hides the button. Each branch sets visibility and listener itself because
                    // the row may come from a different card.
                    if (moreInfo.applyStatus == 1) {
                        join?.visibility = View.VISIBLE
                        join?.text = "已申请"
                        join?.background = ResourceHelper.getDrawable2(context, R.drawable.growup_bg_apply2)
                        join?.setOnClickListener(null)
                    } else if (moreInfo.applyStatus == 2) {
                        join?.visibility = View.VISIBLE
                        join?.text = "申请加入"
                        join?.background = ResourceHelper.getDrawable2(context, R.drawable.growup_bg_apply1)
                        join?.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(view: View?) {
                                // When the flag is set, the request waits for the password dialog
                                // and sends the entered password, or an empty one if it is null.
                                // Otherwise it is sent at once with an empty password.
                                if (StuUnionFlag.instance.getFlag()) {
                                    StuApplyClassControlDlg.show(activity, object : StuApplyClassControlDlg.OnPasswordCheckListener {
                                        override fun onConfirmed(password: String?) {
                                            applyStudentUnion(join, unionId, password ?: "")
                                        }
                                    })

                                } else {
                                    applyStudentUnion(join, unionId, "")
                                }

                                // The click is tracked immediately, whether or not the dialog is
                                // later confirmed.
                                var map = ArrayMap<String, String>()
                                map.put("user_ID", AccountManager.getInstance().getUid().toString())
                                StuUnionTracker.trackClick("Student_union_list_page", "More_student_union_area", "Apply_join_butten_ele", map)

                            }
                        })
                    } else {
                        join?.visibility = View.GONE
                    }
                }
            }

            // The listener is set inside holder?.apply, so a row whose tag is not a
            // MoreStudentUnionHolder gets no row click. When tapped, it opens the card's route
            // only if the context is an Activity and the card is non-null.
            view?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    (context as? Activity)?.let { a ->
                        card?.let { c->
                            Router.getInstance().open(a, c.route)
                        }
                    }
                }

            })
        }
        return view!!
    }

    /**
     * Shows or dismisses the progress HUD on the stored activity. applyStudentUnion depends on
     * each callback calling this with false.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            XCProgressHUD.show(activity)
        } else {
            XCProgressHUD.dismiss(activity)
        }
    }

    /**
     * Shows the HUD, then every one of the four callbacks dismisses it. Success posts
     * kStuUnionApplyState with the union id. Already-applied and verification-required both post
     * kStuUnionRefreshList with the id. An error is shown as a short toast of the returned
     * message.
     */
    private fun applyStudentUnion(join : TextView?, unionId: Long, password: String) {
        setLoading(true)

        MomentsApi.applyStuUnion(unionId, password, object : MomentsApi.ApplyStuUnionCallback {
            override fun onApplied() {
                val e = EventMessage(PodcastEvent.kStuUnionApplyState)
                e.setData(unionId)
                EventBus.getDefault().post(e)
                setLoading(false)
            }

            override fun onAlreadyApplied() {
                val e = EventMessage(PodcastEvent.kStuUnionRefreshList)
                e.setData(unionId)
                EventBus.getDefault().post(e)

                setLoading(false)
            }

            override fun onVerifyRequired() {
                val e = EventMessage(PodcastEvent.kStuUnionRefreshList)
                e.setData(unionId)
                EventBus.getDefault().post(e)
                setLoading(false)
            }

            override fun onError(error: String?) {
                ToastHelper.showShort(error)
                setLoading(false)
            }
        })
    }

    /**
     * Works the same way as bindMoreTitle: inflate and store a holder when convertView is null,
     * read the holder back from the tag, and set the card's title.
     */
    private fun bindMyTitle(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        var holder: MyUnionTitleHolder?
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.growup_my_stu_union_title,
                    parent, false)
            holder = MyUnionTitleHolder()
            holder.titleView = view.findViewById<TextView>(R.id.tvMyTitle)
            view?.tag = holder
        }
        holder = view?.tag as? MyUnionTitleHolder
        val data = getItem(position)
        val card = data as? StudentUnionListCard
        card?.let {
            holder?.run {
                titleView?.text = it.title
            }
        }

        return view!!
    }

    /**
     * Fills the user's own union row, or an empty-state placeholder when there is no union to
     * show.
     */
    private fun bindMyStudentUnion(position: Int, convertView: View?, parent: ViewGroup?) : View {
        var view = convertView
        var holder: MyStudentUnionHolder?
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.growup_my_student_union, parent,
                    false)
            holder = MyStudentUnionHolder()
            holder.layout = view?.findViewById<RelativeLayout>(R.id.rlMyStuUion)
            holder.avatar = view?.findViewById<PictureView>(R.id.pvAvatar)
            holder.name = view?.findViewById<TextView>(R.id.tvName)
            holder.note = view?.findViewById<TextView>(R.id.tvNote)
            holder.emptyIcon = view?.findViewById<ImageView>(R.id.ivEmptyIcon)
            holder.emptyTitle = view?.findViewById<TextView>(R.id.tvEmptyTitle)
            view?.tag = holder
        }

        holder = view?.tag as? MyStudentUnionHolder

        val data = getItem(position)
        val card = data as? StudentUnionListCard
        card?.let {
            holder?.run {
                var info = card.infoBase as? StudentUnionInfo
                // A null info, or one whose isEmpty() is true, shows the empty icon and title
                // instead of the union layout. Both branches set all three visibilities so a
                // reused row keeps nothing from its previous state.
                if (info != null && !info.isEmpty()) {
                    layout?.visibility = View.VISIBLE
                    emptyIcon?.visibility = View.GONE
                    emptyTitle?.visibility = View.GONE

                    AppInstance.getAppComponent().getSocialService().loadImage(info.stuUnionAvatar,
                            avatar, 0)

                    name?.text = info.stuUnionTitle
                    note?.text = info.stuUnionDesc
                } else {
                    layout?.visibility = View.GONE
                    emptyIcon?.visibility = View.VISIBLE
                    emptyTitle?.visibility = View.VISIBLE
                }
            }
        }

        // Unlike the more-union row, this listener is set outside the holder block, so the row is
        // always clickable. A click does nothing when the card is null or the context is not an
        // Activity.
        view?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (context as? Activity)?.let { a ->
                    card?.let { c ->
                        Router.getInstance().open(a, c.route)
                    }
                }
            }

        })

        return view!!
    }
}
