/*
 * Shows a square feed page using its own layout, which adds a podcast button and a level-entry
 * view on top of the feed that SquareBaseFragment sets up in super.onViewCreated. While the user
 * drags the list the button is hidden, and it comes back when scrolling stops. Every resume asks
 * the reissue-pop endpoint; if the response sets reissuepop, a SignChanceDialog is shown, and
 * tapping its picture opens the response's router target. A guide dialog is shown once per
 * account, using a preference flag keyed by user id.
 */
package cn.obvalia.talk.square

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.net.ApiClient
import app.shared.resource.R
import app.router2.Router
import cn.obvalia.talk.ui.moments.api.NetTaskCallback
import cn.obvalia.talk.ui.moments.honor.feed.SquareLevelEnterLayout
import cn.obvalia.talk.ui.moments.model.SignChanceModel
import cn.obvalia.talk.ui.moments.model.podcast.SignChanceResponse
import cn.obvalia.talk.ui.widget.AddPodcastButton
import cn.obvalia.talk.ui.widget.SignChanceDialog
import com.alvevel.business.app.AppInstance
import com.alvevel.business.widget.dialog.BaseDialog
import com.alvevel.business.widget.dialog.DialogListenerAdapter
import app.util.DeviceUtils

class ReissueSquareFragment : SquareBaseFragment() {

    protected lateinit var addPodcastButton: AddPodcastButton
        private set

    private lateinit var squareLevelEnterLayout: SquareLevelEnterLayout


    companion object ReissueSquareFragmentFactory {

        /**
         * The account's userId is appended to this prefix, so each account on the device has its
         * own flag; user 42 reads "growup_card_user_guide_dlg42".
         */
        private var guideKeyPrefix: String = "growup_card_user_guide_dlg"

        /**
         * Stores null path or title as an empty string; SquareBaseFragment.onViewCreated reads
         * these three arguments back.
         */
        fun create(path: String?, title: String?, type: Int): ReissueSquareFragment {
            return ReissueSquareFragment().apply {
                arguments = Bundle().apply {
                    putString("path", path ?: "")
                    putString("title", title ?: "")
                    putInt("type", type)
                }
            }
        }
    }

    //检查复刊弹窗
    private fun requestReissuePop() {
        // The request is tagged with this fragment, and ReissuePopCallback handles the response.
        ApiClient.requestWithTag(
            this, "/ugc/growthcenter/reissue/pop", null, ReissuePopCallback()
        )
    }


    private fun shouldShowGuide(): Boolean {
        // Defaults to true, so the guide is due whenever no flag has been stored for the current
        // user.
        return AppInstance.getAppComponent().preferences.getBoolean(
            guideKeyPrefix + AppInstance.getAppComponent().account.userId, true
        )
    }

    private fun markGuideShown() {
        AppInstance.getAppComponent().preferences.edit()
            .putBoolean(guideKeyPrefix + AppInstance.getAppComponent().account.userId, false)
            .apply()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.growup_frag_square_rec_feed, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first one, so the dialog can show again each time the
        // page returns while the server keeps reissuepop true.
        requestReissuePop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first: it reads the arguments, builds the presenter and configures
        // the feed before the views below are looked up.
        super.onViewCreated(view, savedInstanceState)
        addPodcastButton = view.findViewById(R.id.add_podcast)
        squareLevelEnterLayout = view.findViewById(R.id.squareLevelEnter2)
        feedRecyclerView = view.findViewById(R.id.feedRecyclerView)
        val recyclerView: RecyclerView? = feedRecyclerView?.recyclerView
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 0 and 1 are RecyclerView's SCROLL_STATE_IDLE and SCROLL_STATE_DRAGGING; a
                // settling fling (2) leaves the button as it was.
                if (newState == 0) {
                    addPodcastButton.setButtonVisible(true)
                } else if (1 == newState) {
                    addPodcastButton.setButtonVisible(false)
                }
            }
        })

        // Matches the host activity by its simple class name; only there is the button raised 56dp
        // and the level-entry bottom margin set to 0.
        if ("MainActivityV2" == activity?.javaClass?.kotlin?.simpleName) {
            val layoutParams = addPodcastButton.layoutParams
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.bottomMargin = DeviceUtils.dpToPx(56f, context)
            }
            val paramsLevelEnter = squareLevelEnterLayout.layoutParams
            (paramsLevelEnter as? ViewGroup.MarginLayoutParams)?.let {
                it.bottomMargin = 0
            }
        }

        if (shouldShowGuide()) {
            UserGuideDialogs.show(context as Activity)
            // The flag is written right after the dialog is shown, so the guide appears once per
            // user however the dialog is closed.
            markGuideShown()
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    inner class ReissuePopCallback : NetTaskCallback<SignChanceResponse>() {
        override fun onSuccess(result: SignChanceResponse) {
            // Nothing happens when the payload is missing or reissuepop is false.
            val data = result.ent ?: return
            if (!data.reissuepop) return
            val model = SignChanceModel().apply {
                word1 = data.word1
                word2 = data.word2
                word3 = data.word3
            }
            // activity is null if the fragment was detached before the response arrived; the
            // dialog is then skipped.
            activity?.let {
                SignChanceDialog.show(it, model, ReissueDialogCallback(data))
            }
        }

        /**
         * Failures are silent; the next onResume asks again.
         */
        override fun onFailure(code: Int, message: String) {
            // ignore
        }

        /**
         * Keeps the payload so the picture click opens the router target from the same response
         * that built the dialog.
         */
        inner class ReissueDialogCallback(private val data: SignChanceResponse.SignChanceData) : DialogListenerAdapter() {
            override fun onPictureClicked(dialog: BaseDialog?) {
                Router.getInstance().open(activity, data.router)
            }
        }
    }
}
