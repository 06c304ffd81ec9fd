/*
 * Keeps subtitle entries in a private MutableLiveData that no member reads or exposes.
 */
package cn.obvalia.talk.ui.moments.viewmodel.pgc

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import cn.obvalia.talk.ui.moments.model.pgc.SubtitleInfo

class SubtitleViewModel : ViewModel() {

  private val subtitles: MutableLiveData<List<SubtitleInfo>> = MutableLiveData()
}
