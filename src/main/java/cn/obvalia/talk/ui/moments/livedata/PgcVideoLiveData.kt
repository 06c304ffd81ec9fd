/*
 * Process-wide LiveData for study video info, created once by getInstance.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.LiveData
import cn.obvalia.talk.ui.moments.model.pgc.PgcStudyVideoInfo

class PgcVideoLiveData private constructor(): LiveData<PgcStudyVideoInfo>() {

    /**
     * Takes a nullable value so PgcStudyViewModel can reset it to null when it is cleared.
     */
    public override fun setValue(info: PgcStudyVideoInfo?) {
        super.setValue(info)
    }

    companion object {
        private var instance: PgcVideoLiveData? = null
        fun getInstance(): PgcVideoLiveData {
            if (instance == null) {
                instance = PgcVideoLiveData()
            }
            return instance as PgcVideoLiveData
        }
    }
}
