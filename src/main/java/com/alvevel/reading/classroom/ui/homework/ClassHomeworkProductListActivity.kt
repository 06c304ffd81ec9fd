/*
 * Screen that lists the homework products of one class. launch stores the id under the "bussid"
 * extra. initData reads it back and builds the query. initViews gives the same query object to
 * both the adapter and the list view, then starts it. initViews uses lateinit fields set in
 * initData and getViews, so it needs both of them to have run first.
 */
package com.alvevel.reading.classroom.ui.homework

import android.app.Activity
import android.content.Intent
import cn.cydevex.ui.widget.queryview.QueryListView
import com.alvevel.business.app.BaseActivity
import com.alvevel.reading.R
import com.alvevel.reading.classroom.model.homework.ClassHomeworkProductList
import com.obvalia.daltenix.detail.ui.ProductRankAdapter
import app.router2.Router

class ClassHomeworkProductListActivity : BaseActivity() {

    private var bussId: Long = 0L
    private lateinit var qvClassHomeworkProduct: QueryListView
    private lateinit var mClassHomeworkProductList: ClassHomeworkProductList
    private lateinit var mAdapter: ProductRankAdapter

    override fun getLayoutResId(): Int = R.layout.activity_class_homework_product_list

    override fun initData(): Boolean {
        bussId = intent.getLongExtra(getExtraBussIdKey(), 0L)
        // An absent extra reads as 0, so initData reports failure and never creates the query
        // object.
        if (bussId == 0L) {
            return false
        }
        mClassHomeworkProductList = ClassHomeworkProductList(bussId)
        return true
    }

    override fun getViews() {
        qvClassHomeworkProduct = findViewById(R.id.qvClassHomeworkProduct)
    }

    override fun registerListeners() {
    }

    override fun initViews() {
        mAdapter = ProductRankAdapter(this, mClassHomeworkProductList, false, true)
        qvClassHomeworkProduct.startQuery(mClassHomeworkProductList, mAdapter)
        qvClassHomeworkProduct.scrollToTop()
    }

    companion object {
        /**
         * launch and initData share this key, so the extra written by one is the one read by the
         * other.
         */
        fun getExtraBussIdKey(): String = "bussid"

        fun openGroupHomeworkDone(activity: Activity, genId: Long) {
            // Formats the id into a router path, for example genId 42 gives
            // "/im/group/homework/done/42".
            val link = String.format("/im/group/homework/done/%d", genId)
            Router.getInstance().open(activity, link)
        }

        fun launch(activity: Activity, bussId: Long) {
            val intent = Intent(activity, ClassHomeworkProductListActivity::class.java)
            intent.putExtra(getExtraBussIdKey(), bussId)
            activity.startActivity(intent)
        }
    }
}
