/*
 * Carries a status flag with havecount and totalcount; only havecount is reassignable.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class ComplexAbility(
        var havecount:Long,
        val status:Boolean,
        val totalcount:Long
)
