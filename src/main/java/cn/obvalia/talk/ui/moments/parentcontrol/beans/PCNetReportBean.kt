/*
 * Holds a network report reply, with status and limit fields under ent and a now value under ext.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.beans

data class PCNetReportBean(
    val ent: Ent = Ent(),
    val ext: Ext = Ext()
) {
    /**
     * Every field defaults to false or zero.
     */
    data class Ent(
        val status: Boolean = false,
        val limit_type: Int = 0,
        val remind: Int = 0,
        val total_scan_time: Long = 0L
    )

    data class Ext(
        val now: Long = 0,
    )
}
