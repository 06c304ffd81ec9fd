package viewitem.factory

import com.alvevel.phonics.base.view.recyclerview.ViewItem

/**
 * Makes the rows of a MultiTypeAdapter: the data and the view class that shows it. The adapter
 * builds the view from the class and binds the data to it.
 */
object ItemFactory {

    @JvmStatic
    fun getViewItem(data: Any?, viewClass: Class<*>?): ViewItem {
        return Item(data, viewClass)
    }

    /**
     * The same as getViewItem.
     */
    @JvmStatic
    fun create(data: Any?, viewClass: Class<*>?): ViewItem {
        return getViewItem(data, viewClass)
    }

    private class Item(private val data: Any?, private val viewClass: Class<*>?) : ViewItem {
        override fun getViewClass(): Class<*>? = viewClass

        override fun getData(): Any? = data
    }
}
