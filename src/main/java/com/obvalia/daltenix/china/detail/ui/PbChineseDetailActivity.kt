/*
 * Shows the detail page for one book: it reads the book id, theme id and small cover from the
 * launch intent, asks BookDetailViewModel for details and share data, and fills the views as the
 * view model's LiveData emits. Favorite and share taps go back through the view model, and the
 * results return through the collect and error LiveData. The bookBean and isFavorite fields hold
 * the loaded state between the observers and the click handler. Views must be bound in getViews
 * before initViews, the observers or the click handler touch the lateinit fields.
 */
package com.obvalia.daltenix.china.detail.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import cn.cydevex.ui.widget.LottieFixView
import cn.cydevex.web.WebBridge

import com.airbnb.lottie.LottieDrawable
import com.alvevel.business.app.AppInstance
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.share.ShareManager
import com.alvevel.business.widget.CornerImageView
import com.alvevel.reading.R
import com.obvalia.daltenix.api.viewmodel.BookDetailViewModel
import com.obvalia.daltenix.china.base.ui.ShadowGradientDrawable
import com.obvalia.daltenix.china.detail.beans.ChineseBookBean
import com.obvalia.daltenix.china.read.ui.PbChinaReadActivity
import com.obvalia.daltenix.core.finish.FinishEvent
import com.obvalia.daltenix.quality.ui.SimpleFlowLayoutManager
import com.obvalia.utils.EventMessage
import com.obvalia.utils.marker.Marker

import app.analytics.ReportUtils
import com.alvevel.business.share.ShareConfig
import app.util.DeviceUtils
import app.image.ImageService
import analytics.report.JsonMap

class PbChineseDetailActivity:BaseActivity(),View.OnClickListener, Marker {
    /**
     * 不通过路由启动详情页
     * @param activity 来源activity
     * @param param bookid、tinycover、themeid
     */
    companion object{
        /**
         * Copies the three values into extras under the same keys that initData reads, so any key
         * renamed here must be renamed there too.
         */
        fun start(activity: Activity,param: JsonMap){
            val intent = Intent(activity,PbChineseDetailActivity::class.java)
            intent.putExtra("book_id",param.getLong("book_id"))
            intent.putExtra("book_tiny_cover",param.getString("book_tiny_cover"))
            intent.putExtra("theme_id",param.getLong("theme_id"))
            activity.startActivity(intent)
        }
    }
    private val TAG = "PbDetail"
    private lateinit var backImg:ImageView
    private lateinit var favoritesImg: ImageView
    private lateinit var shareImg: ImageView
    private lateinit var coverImg: ImageView
    /**
     * Nullable, unlike the other views, because findViewById returns null when the chosen layout
     * lacks this id; initViews styles it only if present.
     */
    private var bottomView: View? = null
    private lateinit var playImg: LottieFixView
    private lateinit var medalImg:ImageView
    private lateinit var playText: TextView
    private lateinit var tagsView:RecyclerView
    private lateinit var titleView: TextView
    private lateinit var classifyView: TextView
    private lateinit var introductionView: TextView
    private lateinit var viewModel:BookDetailViewModel
    /**
     * Set in initData, where -1000 means the intent carried no book id.
     */
    private var bookId:Long? = 0

    /**
     * Mirrors the icon shown; a favorite tap sends its negation to the view model.
     */
    private var isFavorite = false
    /**
     * Null until the first book emission; share and favorite taps do nothing useful before then.
     */
    private var bookBean:ChineseBookBean? = null

    private var themeId:Long=0

    /**
     * Small cover shown at once in initViews, later replaced by the full image from the book
     * observer.
     */
    private var tinyCover:String? = null
    /**
     * 更新是否收藏的状态
     */
    private fun updateFavoriteIcon(isFavorite:Boolean){
        this.isFavorite = isFavorite
        if (isFavorite)
            favoritesImg.setImageResource(R.drawable.pb_china_detail_favorites_select)
        else  favoritesImg.setImageResource(R.drawable.pb_china_detail_favorite)
    }

    /**
     * Shares only when both share data and book details are loaded; otherwise it just requests
     * share data again, so an early tap does nothing visible and the user must tap again.
     */
    private fun share(){
        val shareManager = ShareManager(this)
        val shareTitle = getString(R.string.pb_china_share_book_title)
        val shareInfoData = viewModel.getShareLiveData().value
        if (shareInfoData!=null && bookBean!=null){
            BookShareHelper.shareBook(shareManager,shareTitle,bookBean!!,shareInfoData.title,shareInfoData.content,shareInfoData.url,object :
                WebBridge.ShareCallback{
                override fun onShareStart(mType: ShareConfig.ShareChannel) {
                }

                override fun onShareResult(
                    success: Boolean,
                    mType: ShareConfig.ShareChannel
                ) {
                    Log.d(TAG, "success $success m type: $mType")
                    if (success){
                        ReportUtils.reportEvent("chinesebook_detail", "share_click")
                        // Reports the share with the product id, or 0 when the book has no
                        // product; bookId is non-null here because initData assigned it from
                        // getLongExtra.
                        viewModel.shareProduct(bookId!!,bookBean?.product?.productId?:0){ success ->
                            if (success){
                                isDestroy(this@PbChineseDetailActivity)
                            }
                        }
                    }
                }
            })
        }else{
            viewModel.loadShare()
        }
    }
    /**
     * Tablets pick a layout by orientation, phones always use one layout; for example, a tablet
     * held in landscape gets the pad_land layout.
     */
    override fun getLayoutResId(): Int {
        return if (DeviceUtils.isTablet(this)) {
            if (DeviceUtils.isPortrait(this)){
                R.layout.pb_china_act_detail_layout_pad_port
            }else{
                R.layout.pb_china_act_detail_layout_pad_land
            }
        } else {
            R.layout.pb_china_act_detail_layout
        }
    }

    override fun getViews() {
        backImg = findViewById(R.id.chinese_detail_back)
        favoritesImg = findViewById(R.id.chinese_detail_fav)
        shareImg = findViewById(R.id.chinese_detail_share)
        coverImg = findViewById(R.id.chinese_detail_cover)
        bottomView = findViewById(R.id.chinese_detail_bottom_view)
        playImg = findViewById(R.id.chinese_detail_play)
        // Loads the play button animation from the asset file and loops it forever.
        playImg.setAnimation("pb_china_fish_play_btn.json")
        playImg.repeatCount = LottieDrawable.INFINITE
        playImg.playAnimation()
        medalImg = findViewById(R.id.chinese_detail_tag)
        playText = findViewById(R.id.chinese_detail_read)
        titleView = findViewById(R.id.chinese_detail_title)
        classifyView = findViewById(R.id.chinese_detail_class)
        introductionView = findViewById(R.id.chinese_detail_content)
        tagsView = findViewById(R.id.chinese_detail_tag_flow)
    }

    override fun initData(): Boolean {
        // -1000 is the default when the extra is missing; in that case the method returns false
        // before creating the view model, so no observers are registered and nothing is loaded.
        bookId =intent.getLongExtra("book_id",-1000)
        themeId = intent.getLongExtra("theme_id",0)
        if (bookId==-1000.toLong())
            return false
        tinyCover = intent.getStringExtra("book_tiny_cover")
        // The view model is scoped to this activity through ViewModelProviders.
        viewModel = ViewModelProviders.of(this).get(BookDetailViewModel::class.java)

        viewModel.getBookLiveData().observe(this, object :Observer<ChineseBookBean?>{
            override fun onChanged(bean: ChineseBookBean?) {
                // A null emission would throw here, since the bean is force-unwrapped.
                val data = bean!!
                bookBean = data
                titleView.text = data.bookTitle
                // A payType of 0 shows the free medal; any other value shows the timed medal.
                if (data.payType ==0 )
                    medalImg.setImageResource(R.drawable.pb_china_detail_book_medal_free)
                else
                    medalImg.setImageResource(R.drawable.pb_china_detail_book_medal_free_with_time)
                val tags = data.tags
                // An empty or null tag list hides the flow view; the layout manager's last flag is
                // true only on a tablet in portrait.
                if (tags != null && tags.size>0){
                    tagsView.adapter = DetailFlowAdapter(tags)
                    tagsView.layoutManager =
                        SimpleFlowLayoutManager(
                            this@PbChineseDetailActivity,
                            true,
                            DeviceUtils.isTablet(this@PbChineseDetailActivity) && DeviceUtils.isPortrait(this@PbChineseDetailActivity)
                        )
                }else{
                    tagsView.visibility = View.GONE
                }
                introductionView.text = data.content
                classifyView.text = data.classify
                // On success the full image replaces the small placeholder cover; on failure the
                // placeholder stays.
                AppInstance.getAppComponent().socialService.loadBitmap(data.imageOriginUrl,object:ImageService.ImageLoadCallback{
                    override fun onResult(
                        result: Boolean,
                        bitmap: Bitmap?,
                        strFullPath: String?
                    ) {
                        if (result){
                            coverImg.setImageBitmap(bitmap)
                        }
                    }
                })
                updateFavoriteIcon(data.isFav)

            }

        })

        viewModel.getCollectLiveData().observe(this, object : Observer<Boolean>{
            override fun onChanged(data: Boolean?) {
                // Null is what onPause writes, so this skips it without a toast or a report.
                if (null == data)
                    return  // no need update
                // Updates the cached book's flag as well, so the book LiveData agrees with the
                // icon after a toggle.
                if (viewModel.getBookLiveData().value!=null)
                    viewModel.getBookLiveData().value!!.isFav = data
                updateFavoriteIcon(data)

                if (data){
                    Toast.makeText(this@PbChineseDetailActivity,R.string.pb_china_favorite_yes, Toast.LENGTH_SHORT).show()
                    ReportUtils.reportEvent("chinesebook_detail", "collect_click")
                }else{
                    Toast.makeText(this@PbChineseDetailActivity,R.string.pb_china_favorite_no,Toast.LENGTH_SHORT).show()
                    ReportUtils.reportEvent("chinesebook_detail", "collectcancel_click")
                }
            }
        })

        viewModel.getErrorLiveData().observe(this, object : Observer<String>{
            override fun onChanged(data: String?) {
                Toast.makeText(this@PbChineseDetailActivity,data, Toast.LENGTH_SHORT).show()
            }
        })

        // Share data is requested up front so a later share tap can usually proceed without a
        // reload.
        viewModel.loadShare()
        viewModel.loadDetail(bookId!!)
        return true
    }

    override fun initViews() {
        var lp = backImg.layoutParams as ConstraintLayout.LayoutParams
        // Sets the back button's top margin to the status bar height, moving it below the status
        // bar.
        lp.topMargin = DeviceUtils.getStatusBarHeight(this)

        if (DeviceUtils.isTablet(this)){
            // On tablets the share button is hidden, so share() is reached only on phones.
            shareImg.visibility = View.GONE
        }

        introductionView.movementMethod = ScrollingMovementMethod.getInstance()
        if (tinyCover!=null){
            AppInstance.getAppComponent().socialService.displayDefault(tinyCover!!,coverImg)
        }
        // The 10 dp rounding applies only when the layout uses a CornerImageView for the cover.
        if (coverImg is CornerImageView){
            var radius= DeviceUtils.dpToPx(10f,this)
            (coverImg as CornerImageView).setCorners(radius,radius,radius,radius)
        }
        if (bottomView!=null){
            // White fill with a translucent black shadow color and 25 dp and -8 dp sizes; the view
            // is switched to a software layer before this background is set.
            var bottomBg = ShadowGradientDrawable(
                intArrayOf(
                    Color.parseColor("#ffffff")
                ), Color.parseColor("#1a000000"), DeviceUtils.dpToPx(25f,this),
                -DeviceUtils.dpToPx(8f,this)
            )
            bottomView!!.setLayerType(View.LAYER_TYPE_SOFTWARE,null)
            ViewCompat.setBackground(bottomView!!, bottomBg)
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when(v.id){
                R.id.chinese_detail_back ->{
                    onBackPressed()
                }
                R.id.chinese_detail_fav->{
                    // Ignored until the book has a product; the icon changes only when the collect
                    // LiveData emits the result.
                    bookBean?.product?.let {
                        viewModel.toggleCollect(!isFavorite,it)
                    }
                    Log.d(TAG, "fav")
                }
                R.id.chinese_detail_share->{
                    share()
                    Log.d(TAG, "share")
                }
                R.id.chinese_detail_play-> {
                    Log.d(TAG, "play")
                    // Both the play animation and the read text open the reader with the same ids,
                    // falling back to book id 0 if bookId is null.
                    PbChinaReadActivity.startByRoute(this,bookId?:0,themeId)
                    ReportUtils.reportEvent("chinesebook_detail", "startreading_click")
                }
                R.id.chinese_detail_read->{
                    Log.d(TAG, "read")
                    PbChinaReadActivity.startByRoute(this,bookId?:0,themeId)
                    ReportUtils.reportEvent("chinesebook_detail", "startreading_click")
                }
                else ->{
                    Log.d(TAG, "else")
                }
            }
        }

    }

    /**
     * Only these five views react to taps; the cover, tags and medal do not.
     */
    override fun registerListeners() {
        backImg.setOnClickListener(this)
        favoritesImg.setOnClickListener(this)
        shareImg.setOnClickListener(this)
        playImg.setOnClickListener(this)
        playText.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Entry and exit page events are paired through onResume and onPause.
        ReportUtils.reportPageEvent(this, "chinesebook_detail","页面进入")
    }

    override fun onPause() {
        super.onPause()
        ReportUtils.reportPageEvent(this, "chinesebook_detail","退出页面")
        // Clears the last collect result, so the observer receives null and shows no toast when
        // the page becomes active again.
        viewModel.getCollectLiveData().setValue(null)
    }

    override fun onEventMainThread(event: EventMessage?) {
        super.onEventMainThread(event)
        // Closes this page when a ChinaFinish event arrives; other events are left to the base
        // class.
        if (event?.eventType== FinishEvent.ChinaFinish)finish()
    }
}
