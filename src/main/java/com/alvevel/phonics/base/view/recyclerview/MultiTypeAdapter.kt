/*
 * Shows a list of ViewItems, each naming the View class that renders it. A view class gets a
 * view-type number lazily, the first time getItemViewType or getViewTypeOf meets it, and
 * onCreateViewHolder builds a new instance of that class by reflection through its (Context)
 * constructor. onBindViewHolder passes the item's data to the view and stores it as the
 * ViewIds.data tag, which the click handler reads back to report the clicked data. NoneView stands
 * in for unknown types and for views that cannot be built.
 */
package com.alvevel.phonics.base.view.recyclerview

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import app.core2.ViewIds
import com.obvalia.widget.recyclerview.NoneView
import viewitem.factory.ItemFactory
import java.lang.reflect.InvocationTargetException

/**
 * 多类型adapter支持类
 */
class MultiTypeAdapter(context: Context) : BaseListAdapter<ViewItem>(context) {
    /**
     * viewClasses and classToType are inverse maps between a view type and its class. Both are
     * written only in registerViewClass, so they stay in step.
     */
    private val viewClasses = SparseArray<Class<*>>()
    private val classToType = HashMap<Class<*>, Int>()
    /**
     * Holds the last type handed out. Starting at -1 makes the first registered class, NoneView,
     * type 0.
     */
    private var typeCounter = -1
    private var clickListener: OnItemClickListener<Any>? = null
    private var noneViewType: Int = 0

    init {
        this.registerViewClass(NoneView::class.java)
        // NoneView was just registered, so this lookup finds it in classToType and returns 0
        // without registering again.
        this.noneViewType = lookupViewType(NoneView::class.java)
    }

    /**
     * 获取指定视图类的类型标识，未注册时先注册
     * @param tag view class
     * @return 视图类的类型标识
     */
    private fun lookupViewType(tag: Class<*>): Int {
        val viewType = classToType[tag] ?: kotlin.run {
            registerViewClass(tag)
        }

        return viewType
    }

    /**
     * 注册指定视图类的类型
     * @param tag view class
     * @return 视图标识
     */
    private fun registerViewClass(tag: Class<*>?): Int {
        // A null class gets no new type and falls back to noneViewType. A non-null class always
        // gets a fresh number, so lookupViewType checks classToType first to avoid registering a
        // class twice.
        tag?.let {
            typeCounter += 1
            viewClasses.put(typeCounter, tag)
            classToType[tag] = typeCounter
            return typeCounter
        }
        return noneViewType
    }

    /**
     * Types follow registration order, so the same class can get a different number in another
     * adapter instance.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItemList()[position]
        if (item.getViewClass() != null) {
            return lookupViewType(item.getViewClass()
                    ?: throw NullPointerException())
        }

        return noneViewType
    }

    /**
     * 替换某一类型的view的所有item
     * @param viewClass 该类型的类
     * @param newList 替换的新列表
     */
    fun <T> replaceItemsOfClass(viewClass: Class<T>, newList: List<ViewItem>) {
        // Only the first item of viewClass is kept: the list becomes newList with that item put
        // back at its old index (see replaceKeepingPosition). With no match, the list is simply
        // replaced by newList.
        var index = -1
        for ((i, item) in getItems().withIndex()) {
            if (item.getViewClass() == viewClass) {
                index = i
                break
            }
        }
        if (index != -1) {
            super.replaceKeepingPosition(getItems()[index], newList)
        } else {
            super.setItems(newList)
        }
    }

    fun getViewTypeOf(itemClass: Class<*>): Int {
        return lookupViewType(itemClass)
    }

    /**
     * 创建一个view实例
     */
    protected fun createItemView(viewType: Int): View {
        // A type with no registered class yields a NoneView through the elvis at the end.
        return viewClasses.get(viewType)?.let {
            val view = try {
                val constructor = it.getDeclaredConstructor(Context::class.java)
                constructor.setAccessible(true)
                constructor.newInstance(getContext()) as View
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
                null
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                null
            } catch (e: InstantiationException) {
                e.printStackTrace()
                null
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
                null
            }

            // Any of the caught reflection failures leaves view null, and a NoneView is shown in
            // its place.
            if (view == null) {
                return@let NoneView(getContext())
            }

            // The listener is handed over only at creation, so a view implementing ClickListenable
            // keeps whichever listener was set when it was built.
            clickListener?.let {
                if (view is ClickListenable<*>) {
                    @Suppress("UNCHECKED_CAST")
                    (view as ClickListenable<Any>).setClickListener(it)
                }
            }

            // This reads the listener at click time, so a later setClickListener still applies
            // here. The data comes from the tag set in onBindViewHolder.
            view.setOnClickListener {
                getClickListener()?.onItemClick(it, it.getTag(ViewIds.data))
            }

            return view
        } ?: NoneView(getContext())
    }

    fun getClickListener(): OnItemClickListener<Any>? {
        return clickListener
    }

    /**
     * 检测位置pos处的item是否存在且类型为指定的类泛型
     * @param pos 位置
     * @param clazz 指定类
     * @return 如果存在且类型相等则返回true
     */
    fun <T> isItemOfClass(pos: Int, clazz: Class<T>): Boolean {
        // Only the upper bound is checked, so pos is expected to be non-negative.
        return getItems().size > pos && getItems()[pos].getViewClass() == clazz
    }

    /**
     * 列表中每一项是 ViewItem，存放原始数据和视图类
     */
    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        val viewItem = getItemList()[position]
        holder.bindData(viewItem.getData())
        // Tagging on every bind keeps the click handler's data in step with recycled views.
        holder.itemView.setTag(ViewIds.data, viewItem.getData())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        val view = createItemView(viewType)
        return DataViewHolder(view)
    }

    /**
     * 设置/添加该位置的内容
     */
    fun <T> setItemAt(pos: Int, data: Any, clazz: Class<T>) {
        // Replaces when pos already holds an item of clazz, otherwise inserts. With 3 items, pos 3
        // appends and pos 5 changes nothing, though the notify still runs.
        if (isItemOfClass(pos, clazz)) {
            getItems()[pos] = ItemFactory.getViewItem(data, clazz)
        } else if (pos <= getItems().size) {
            getItems().add(pos, ItemFactory.getViewItem(data, clazz))
        }
        notifyDataSetChanged()
    }

    /**
     * 移除指定的元素
     */
    fun <T> removeItemOfClass(clazz: Class<T>) {
        // Removes only the first item whose view class matches, and notifies even when none was
        // found.
        val iterator = getItems().iterator()
        var item:ViewItem? = null
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.getViewClass() == clazz) {
                item = next
                break
            }
        }

        item?.let {
            getItems().remove(it)
        }

        notifyDataSetChanged()
    }

    fun setClickListener(l: OnItemClickListener<Any>?) {
        clickListener = l
    }
}
