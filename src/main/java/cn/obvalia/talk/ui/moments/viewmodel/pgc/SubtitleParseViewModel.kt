/*
 * Declares a ViewModel with no state or methods of its own.
 */
package cn.obvalia.talk.ui.moments.viewmodel.pgc

import android.arch.lifecycle.ViewModel

class SubtitleParseViewModel : ViewModel()
