/*
 * Holds a nested tree of values for a list of notice items: StuMsgBeanV2 wraps Ent, which holds
 * the items with a more flag and an offset, and each Item carries an Info that may hold a
 * StuUnion, a UserInfo, both or neither. Every property has a default, so each class can be built
 * with no arguments.
 */
package cn.obvalia.talk.notice.beans

data class StuMsgBeanV2(
    val ent: Ent = Ent(),
) {
    data class Ent(
        val items: List<Item> = listOf(),
        val more: Boolean = false,
        val offset: Long = 0L
    ) {
        data class Item(
            val info: Info = Info(),
            val notify_id: Long = 0L,
            val title: String = "",
            val route: String = "",
            val avatar: String = "",
            val route_text: String = "",
            val type: Int = 0
        ) {
            /**
             * Unlike the other classes, both fields here are nullable vars defaulting to null, so
             * readers must null-check them and they can be reassigned after construction.
             */
            data class Info(
                var stu_union: StuUnion? = null,
                var user_info: UserInfo? = null,
            ) {
                data class StuUnion(
                    val audit_admin_user: String = "",
                    val avatar: String = "",
                    val background: String = "",
                    val creator: Long = 0L,
                    val ct: Int = 0,
                    val descr: String = "",
                    val dialog_id: Long = 0L,
                    val is_open_audit: Int = 0,
                    val member_limit: Int = 0,
                    val status: Int = 0,
                    val stu_union_id: Long = 0L,
                    val stu_union_no: Int = 0,
                    val title: String = "",
                    val ut: Int = 0,
                    val vice_president_limit: Int = 0
                )

                data class UserInfo(
                    val avatar: String = "",
                    val nickname: String = "",
                    val uid: Long = 0L
                )
            }
        }
    }
}
