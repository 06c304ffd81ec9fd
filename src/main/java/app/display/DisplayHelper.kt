/*
 * Sets up the shared image loader. It hands the loader a decode and disk-cache options provider
 * only on speaker, pocket or learning-pocket platforms, and null on any other platform. On first
 * use the provider fills the companion's shared DisplayMetrics from the default display and reuses
 * it after that. setMetrics lets callers preset or clear those metrics.
 */
package app.display

import android.content.Context
import android.graphics.BitmapFactory
import android.util.DisplayMetrics
import android.view.WindowManager
import app.image.UniversalImageLoader
import app.image.ImageService.ImageOptionsProvider
import com.alvevel.business.util.mode.PlatformConfigManager
import com.obvalia.utils.AppContext

class DisplayHelper {

    companion object {

        private var metrics: DisplayMetrics? = null
        fun getMetrics(): DisplayMetrics? {
            return metrics
        }

        fun setMetrics(metrics: DisplayMetrics?) {
            this.metrics = metrics
        }

        fun initialize(application: Context) {
            val provider = if (PlatformConfigManager.getInstance()
                    .isSpeakerPlatform() || PlatformConfigManager.getInstance().isPocketPlatform()
                || PlatformConfigManager.getInstance().isLearningPocketPlatform()
            ) {
                DisplayOptionsProvider()
            } else {
                null
            }
            UniversalImageLoader.getInstance()
                .init(application, provider)
        }


        private class DisplayOptionsProvider : ImageOptionsProvider {
            override fun getDecodeOptions(): BitmapFactory.Options {
                // 160 is the fallback if reading the metrics throws, so inDensity and
                // inTargetDensity are still set either way.
                var densityDpi = 160
                try {
                    if (getMetrics() == null) {
                        setMetrics(DisplayMetrics())
                        val wm = AppContext.getInstance().applicationContext.getSystemService(
                            Context.WINDOW_SERVICE) as WindowManager
                        wm.defaultDisplay.getMetrics(getMetrics())
                    }
                    densityDpi = getMetrics()!!.densityDpi
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val scaleOptions = BitmapFactory.Options()
                // Source and target density are equal, so decoding does no density rescaling even
                // though inScaled is true.
                scaleOptions.inDensity = densityDpi
                scaleOptions.inTargetDensity = densityDpi
                scaleOptions.inScaled = true
                return scaleOptions
            }

            override fun getDiskCacheSize(): Int {
                // 40 MiB, which is 40 * 1024 * 1024 = 41,943,040 bytes.
                return 40 * 1024 * 1024
            }
        }
    }
}
