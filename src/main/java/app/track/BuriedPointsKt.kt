/*
 * Builds event names by joining two strings and sends each event to ApmLogger through the private
 * report helper, with empty content. Each public function fixes its own pair of key parts and
 * takes no arguments.
 */
@file:JvmName("BuriedPointsKt")

package app.track

import apm.log.ApmLogger

/**
 * Concatenates without a separator, so "query" and "_failed" give query_failed.
 */
fun joinKeys(key1: String, key2: String): String = "$key1$key2"

private fun report(event: String, content: String) {
  ApmLogger.logEvent(event, content, "")
}

fun trackEvent1() {
    val key = joinKeys("","")
    report(key, "")
}

fun trackEvent2() {
    val key = joinKeys("","")
    report(key, "")
}

fun trackEvent3() {
    val key = joinKeys("","")
    report(key, "")
}

fun trackEvent4() {
    val key = joinKeys("","")
    report(key, "")
}

fun trackEvent5() {
    val key = joinKeys("","")
    report(key, "")
}

fun trackEvent6() {
    val key = joinKeys("","")
    report(key, "")
}

fun trackEvent7() {
    val key = joinKeys("","")
    report(key, "")
}

fun trackEvent8() {
    val key = joinKeys("","")
    report(key, "")
}

fun trackEvent9() {
    val key = joinKeys("","")
    report(key, "")
}

/** A search query came back failed. */
fun trackQueryFailed() {
    report(joinKeys("query", "_failed"), "")
}

/** A comment card had no route to open. */
fun trackMissingRoute() {
    report(joinKeys("missing", "_route"), "")
}

/** A comment card had no picture to show. */
fun trackMissingPic() {
    report(joinKeys("missing", "_pic"), "")
}
