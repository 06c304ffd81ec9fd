/*
 * Wraps a list of PbChinaReadEvaluation records as one value.
 */
package com.obvalia.daltenix.china.read.model

import androidx.annotation.Keep

@Keep
data class PbChinaReadEvaluationEnt(
    val items: List<PbChinaReadEvaluation>
)
