/*
 * Holds one app-wide LiveData of the recording status, starting at IDEL. setValue is made public
 * so view models can publish status changes, which must happen on the main thread.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.audio

import androidx.lifecycle.LiveData

class PgcRecordAudioStateLiveData private constructor() : LiveData<RecordStatus>() {
    public override fun setValue(newValue: RecordStatus?) {
        super.setValue(newValue)
    }

    init {
        value = RecordStatus.IDEL
    }

    companion object {
        private var instance: PgcRecordAudioStateLiveData? = null
        fun getInstance() : PgcRecordAudioStateLiveData{
            if (instance == null) {
                instance = PgcRecordAudioStateLiveData()
            }
            return instance!!
        }

    }


}
