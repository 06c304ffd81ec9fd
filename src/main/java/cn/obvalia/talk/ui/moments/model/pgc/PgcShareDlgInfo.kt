/*
 * Mutable state for a share dialog: three shell awards with matching state labels, share and
 * people counts, button text, a shared flag and three progress ratios.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class PgcShareDlgInfo (
        var canShare:Boolean = true,
        var shellHasGetCount : Long = 0,
        var awardShell1        : Long = 0,
        var awardShell2        : Long = 0,
        var awardShell3        : Long = 0,
        var stateText1      : String = "第一次",
        var stateText2      : String = "第二次",
        var stateText3      : String = "第三次",
        var sharedCount     :  Int  = 0,
        var peopleCount     :  Long = 0,
        var buttonText      : String = "去分享",
        var hasShared       : Boolean = false,
        var horizenProgressRatio : Float = 0f,
        var circleProgressRatio : Float = 0f,
        var circleLastProgressRatio : Float = 0f
) {
        /**
         * Recomputed on every read from the three awards, so it follows later changes to them; for
         * example, awards of 10, 20 and 30 give 60.
         */
        val totalShellCount : Long
                get() {
                return awardShell1 + awardShell2 + awardShell3
        }
}
