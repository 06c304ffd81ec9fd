/*
 * Holds the Application, which must be assigned before any read.
 */
package app.core2

import android.app.Application

object AppHolder {

    lateinit var app: Application
}
