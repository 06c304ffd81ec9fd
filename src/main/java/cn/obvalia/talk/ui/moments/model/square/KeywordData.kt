/*
 * Wraps a nullable list of keyword entries under the name labelInfos.
 */
package cn.obvalia.talk.ui.moments.model.square

data class KeywordData(
        var labelInfos: List<KeywordInfo>? = null)
