/*
 * Shows one page of a subtitle pager: the Chinese and English lines passed in as arguments, plus a
 * score view for that page's recording. Scores come from a shared map in PgcRecordAudioLiveData
 * keyed by page index. showScore reads that map once when the view is created, and again whenever
 * the record-state LiveData reports SCORE_SUCCESSED while this page is user-visible inside
 * PGCRecordActivity. Tapping the score view's get-score button opens a pay dialog that cannot be
 * cancelled. The context field, set in onAttach and cleared in onDetach, is what the dialog and
 * its routing depend on.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import cn.obvalia.talk.ui.moments.livedata.PgcConfigLiveData
import cn.obvalia.talk.ui.moments.honor.pgc.audio.PgcRecordAudioLiveData
import cn.obvalia.talk.ui.moments.honor.pgc.audio.PgcRecordAudioStateLiveData
import cn.obvalia.talk.ui.moments.honor.pgc.audio.RecordStatus
import cn.obvalia.talk.ui.moments.honor.pgc.view.DubScoreView
import app.service.ServiceLocator
import com.alvevel.business.service.profile.IReadProfileService
import app.analytics.ReportUtils
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import app.router2.Router
import com.obvalia.utils.Logger2
import com.obvalia.utils.dialog.base.BYDialogFragment
import com.obvalia.utils.dialog.base.DialogHost

class PgcSubtitleFragment : Fragment() {
    /**
     * A null index becomes page 0; the three keys written here must match the ones onViewCreated
     * reads back.
     */
    companion object Factory {
        fun newInstance(index: Int?, thChineseSubtitle: String?, enEnglishSubtitle: String?): PgcSubtitleFragment {
            val f = PgcSubtitleFragment()
            val argument = android.os.Bundle()
            argument.putString("key_en_text", enEnglishSubtitle)
            argument.putString("key_ch_text", thChineseSubtitle)
            argument.putInt("key_page_index", index ?: 0)
            f.arguments = argument
            return f
        }
    }

    /**
     * Key into the recorded-audio map used by showScore.
     */
    private var pageIndex: Int = 0

    /**
     * Held only between onAttach and onDetach; showPayDialog returns early when it is null.
     */
    private var context: Context? = null

    private fun showPayDialog() {
        // The elvis-return leaves the whole method when detached; the cast assumes the host is an
        // Activity and throws otherwise.
        with(context?: return) {
            BYDialogFragment.Builder(this as Activity).setLayoutRes(LayoutRes2.growup_pgc_grade_pay_dialog)
                .setWidthPercent(0.9f)
                .setHeightPercent(0.8f)
                .setGravity(Gravity.CENTER)
                .setDimAmount(0.4f)
                .setFullScreen(false)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setChildViewListener { dialog, childView, position ->
                    val tvLeft = childView.findViewById<TextView>(ViewIds.tvLeft2)
                    val tvRight = childView.findViewById<TextView>(ViewIds.tvRight2)
                    val ivClose = childView.findViewById<ImageView>(ViewIds.ivClose2)
                    // The left button and the close icon only dismiss; only the right button
                    // routes.
                    tvLeft.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }
                    })
                    tvRight.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Falls back to a fixed router path when the config, its baseConfig or
                            // its adUrl is null.
                            val configInfo = PgcConfigLiveData.instance.value
                            val url = configInfo?.baseConfig?.adUrl ?: "/web?url=https%3a%2f%2ftest.pay.example%2fpicturebook%2fpay%2fzhongshen.html"
                            // The field is read again at click time, so after detach no route
                            // opens but the dialog is still dismissed.
                            context?.let {
                                Router.getInstance().open(it as Activity, url)
                            }
                            dialog.dismiss()
                            ReportUtils.reportTaggedDefault("PGC_sentence", "[立即开通]按钮点击次数")
                        }
                    })

                    ivClose.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }
                    })
                }
                .setDismissListener(object : DialogHost.DismissListener {
                    override fun onDismiss(dialog: DialogHost) {
                    }
                })
                .build()
            // This exposure is reported once for every call of this method.
            ReportUtils.reportTaggedDefault("PGC_sentence", "[开通VIP弹窗]曝光次数")
        }
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes2.growup_subtitle_single_fg, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        this.context = null
    }

    override fun onResume() {
        super.onResume()
        // The cast throws if the locator returns some other type; only a valid user can have the
        // score view hidden here.
        val user = ServiceLocator.getService("/profile/user") as IReadProfileService
        if (user.isValid()) {
            Logger2.log("cccc:score:onResume 1 $this")
            // Hides the score view whenever isGetScoreShown() reports true on resume.
            if (view?.findViewById<DubScoreView>(ViewIds.dubScoreView)?.isGetScoreShown() == true) {
                view?.findViewById<DubScoreView>(ViewIds.dubScoreView)?.visibility = View.GONE
                Logger2.log("cccc:score:onResume 2 $this")
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val enEnglishSubtitle = arguments?.get("key_en_text")
        val thChineseSubtitle = arguments?.get("key_ch_text")
        // Falls back to 0 when there are no arguments.
        pageIndex = arguments?.getInt("key_page_index", 0) ?: 0
        // Values are read untyped and cast; a null subtitle sets null text on the view.
        requireView().findViewById<AppCompatTextView>(ViewIds.tvChineseSubtitle)!!.text = thChineseSubtitle as CharSequence?
        requireView().findViewById<AppCompatTextView>(ViewIds.tvEnglishSubtitle)!!.text = enEnglishSubtitle as CharSequence?

        requireView().findViewById<DubScoreView>(ViewIds.dubScoreView)!!.visibility = View.GONE
        // The score view starts hidden, and only showScore makes it visible; its get-score click
        // opens the pay dialog and reports the click.
        requireView().findViewById<DubScoreView>(ViewIds.dubScoreView)!!.setOnScoreGetClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showPayDialog()
                ReportUtils.reportTaggedDefault("PGC_sentence", "[查看评分]按钮点击次数")
            }
        })

        // Shows any score already stored for this page, with forceShow false.
        showScore(pageIndex, false)

        // The observer is bound to the view lifecycle; userVisibleHint limits re-showing to the
        // page currently shown, and the activity check limits it to PGCRecordActivity.
        PgcRecordAudioStateLiveData.getInstance().observe(viewLifecycleOwner, object : Observer<RecordStatus> {
            override fun onChanged(t: RecordStatus?) {
                if (t == RecordStatus.SCORE_SUCCESSED && userVisibleHint &&
                        activity is PGCRecordActivity) {
                    // Passes forceShow true through to setScore.
                    showScore(pageIndex, true)
                }
            }

        })
    }

    // Shows the stored score of the recording on the given page, if any
    private fun showScore(page: Int, forceShow: Boolean) {
        // A null map or a missing page entry leaves the view untouched, so it stays hidden.
        val map = PgcRecordAudioLiveData.getInstance().value
        val audioData = map?.get(page)
        audioData?.run {
            Logger2.log("audio record:$eventMsg , ${scoreInfo?.evaluation?.score} ${this@PgcSubtitleFragment}")
            scoreInfo?.run {
                // With no voiceEvaluation rights the view stays hidden; status false shows a
                // placeholder and reports an exposure, and true shows the score.
                this.rights?.voiceEvaluation?.let {
                    requireView().findViewById<DubScoreView>(ViewIds.dubScoreView)!!.visibility = View.VISIBLE
                    if (!it.status) {
                        requireView().findViewById<DubScoreView>(ViewIds.dubScoreView)?.showScorePlaceholder()
                        ReportUtils.reportTaggedDefault("PGC_sentence", "[查看评分]按钮曝光次数")
                    } else {
                        // A missing score becomes 0 before it reaches setScore.
                        requireView().findViewById<DubScoreView>(ViewIds.dubScoreView)?.setScore(scoreInfo?.evaluation?.score?.toInt() ?: 0, scoreInfo?.comment, forceShow)
                    }
                }
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
