/*
 * Wraps a nullable list of Label entries, null by default.
 */
package cn.obvalia.talk.ui.moments.model.square

data class LabelData(
        var labels: List<Label>? = null)
