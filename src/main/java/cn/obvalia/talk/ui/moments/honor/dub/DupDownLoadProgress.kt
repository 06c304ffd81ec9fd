/*
 * A DupBaseView whose layout holds a Lottie loading animation. The constructor looks up that view
 * once the superclass constructor has returned, so it expects the layout from getLayout to be in
 * place by then. showLoading starts the animation in a loop, and stopLoading cancels it.
 */
package cn.obvalia.talk.ui.moments.honor.dub

import cn.obvalia.talk.ui.moments.honor.DupBaseView
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.UiThread
import cn.cydevex.ui.widget.LottieFixView
import com.obvalia.utils.Logger2
import app.drawable.LayoutRes2
import app.drawable.ViewIds

class DupDownLoadProgress : DupBaseView {
    private val loadingView: LottieFixView

    constructor(context: Context, attributes: AttributeSet? = null, defStyle: Int = 0) : super(context, attributes, defStyle) {
        loadingView = findViewById(ViewIds.lottieLoading)
    }

    /**
     * Reloads the animation asset on every call and loops it until stopLoading.
     */
    fun showLoading() {
        loadingView?.let {
            it.setAnimation("media_loading.json")
            it.loop(true)
            it.playAnimation()
        }
    }

    fun stopLoading() {
        loadingView.cancelAnimation()
    }

    @UiThread
    fun logProgress(formatStr: String, i: Int) {
        Logger2.log("progress is $i")
    }

    fun setText(tipText: String) {

    }

    /**
     * Layout resource that the lookups in the constructor expect.
     */
    override fun getLayout(): Int {
        return LayoutRes2.growup_dup_progress
    }
}
