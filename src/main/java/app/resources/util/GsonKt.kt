package app.resources.util

import com.google.gson.Gson

private val sharedGson: Gson by lazy { Gson() }

/**
 * The one Gson the app's parsers share.
 */
fun getGson(): Gson = sharedGson
