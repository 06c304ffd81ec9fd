/*
 * Wraps one class-list item as an Old2NewMarker for the list adapter; equality and hash come from
 * the wrapped item, so wrappers of equal items match.
 */
package cn.obvalia.talk.old2new

import cn.obvalia.talk.notice.beans.Old2NewClassBean

class Old2NewClassData(val classData: Old2NewClassBean.Ent.Item) : Old2NewMarker {

    override fun hashCode(): Int {
        return classData.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return this === other || ((other is Old2NewClassData) && this.classData == other.classData)
    }

    override fun toString(): String {
        return "Old2NewClassData(classData=$classData)"
    }
}
