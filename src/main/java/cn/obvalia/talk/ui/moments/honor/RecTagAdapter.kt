/*
 * A recycler adapter for recommended tags whose tap hands the tag back to the previous screen: the
 * tag's activity id and label go into the result Intent, and the hosting Activity then finishes.
 */
package cn.obvalia.talk.ui.moments.honor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.obvalia.talk.R
import cn.obvalia.talk.ui.moments.model.RecTagInfo
import com.alvevel.business.recycler.BaseRecyclerAdapter
import com.obvalia.utils.Logger2

/**
 * The list is cast, not copied, so the base adapter shares the caller's list object.
 */
class RecTagAdapter(
    val activity: Activity,
    list: List<RecTagInfo.ItemsBean>
) : BaseRecyclerAdapter<RecTagInfo.ItemsBean>(list as MutableList<RecTagInfo.ItemsBean>) {
    override fun getItemLayout(position: Int): Int {
        return cn.obvalia.talk.R.layout.rec_tag_list_item
    }

    override fun bindItem(
        holder: BaseRecyclerAdapter.SimpleViewHolder?,
        data: RecTagInfo.ItemsBean?,
        position: Int
    ) {
        // A null item leaves the recycled row's previous text and click handler in place.
        data?.let {
            val tvTitle = holder?.findView<View>(R.id.tv_title) as TextView?
            tvTitle?.text = it.labeldesc
            tvTitle?.setOnClickListener {
                Logger2.log("yyyy:data:" + data.labeldesc + " " + data.activity)
                //返回上一个界面
                val intent = Intent()
                // The caller's onActivityResult reads these two keys when the result code is
                // RESULT_OK.
                intent.putExtra("activity_id", data.activity)
                intent.putExtra("activity_text", data.labeldesc)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }
}
