/*
 * A contract for anything that can supply a TaskInfo, which may be null.
 */
package cn.obvalia.talk.ui.moments.model

interface LevelTaskInfo {
    fun getTaskInfo(): TaskInfo?
}
