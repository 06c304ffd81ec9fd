package cn.obvalia.talk.ui.moments.viewmodel.pgc

/**
 * Calls the same getInstance() that PgcCollectViewModel reads the video from.
 */
internal object StudyVideoLiveDataInitializer : () -> PgcVideoLiveData {
  override fun invoke(): PgcVideoLiveData = PgcVideoLiveData.getInstance()
}
