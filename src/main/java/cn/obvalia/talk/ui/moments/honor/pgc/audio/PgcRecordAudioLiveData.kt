/*
 * Holds one app-wide LiveData that maps a subtitle index to its PgcAudioData and starts as an
 * empty SparseArray. setValue is made public so view models can replace the map.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.audio

import android.util.SparseArray
import androidx.lifecycle.LiveData

class PgcRecordAudioLiveData private constructor() : LiveData<SparseArray<PgcAudioData>>() {
    public override fun setValue(newValue: SparseArray<PgcAudioData>?) {
        super.setValue(newValue)
    }

    init {
        value = SparseArray()
    }

    companion object {
        private var instance: PgcRecordAudioLiveData? = null
        fun getInstance() : PgcRecordAudioLiveData {
            if (instance == null) {
                instance = PgcRecordAudioLiveData()
            }
            return instance!!
        }

    }

}
