/*
 * Models a nested ad response: a list of entries, each pairing an ad code with plans, and each
 * plan holding a priority, routes and resources whose info carries text, a url, a size and device
 * and screen values. Every field has a default, so each type can be built with no arguments.
 */
package com.alvevel.business.adv2.data

import androidx.annotation.Keep

@Keep
data class AdNetResult(
    val ent : List<Ent> = listOf()
) {

    @Keep
    data class Ent (
        val adCode : String = "",
        val adPlans : List<AdPlan> = listOf()
    ) {

        @Keep
        data class AdPlan (
            val plan_id : Long = 0,
            val priority : Int = 0,
            val resources : List<Resource> = listOf(),
            val route : String = "",
            val route_app : String = ""
        ) {

            /**
             * Resource and Info each have their own types field, and the two can hold different
             * values.
             */
            @Keep
            data class Resource (
                val info : Info = Info(),
                val types : String = ""
            ) {

                @Keep
                data class Info (
                    val attr_name : String = "",
                    val attr_tag : String = "",
                    val device : String = "",
                    val height : Int = 0,
                    val screen : String = "",
                    val text : String = "",
                    val types : String = "",
                    val url : String = "",
                    val width : Int = 0
                )
            }
        }
    }

}
