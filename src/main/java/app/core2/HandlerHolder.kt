package app.core2

import android.os.Handler
import com.alvevel.business.app.AppComponent

class HandlerHolder {


    interface HandlerProvider : AppComponent {
        fun getHandler(): Handler
    }

    companion object {

        private var instance: HandlerProvider? = null

        /**
         * Throws NullPointerException when read before init has registered a provider.
         */
        val provider: HandlerProvider
            get() = instance!!

        // Only the first provider registered is kept
        fun init(provider: HandlerProvider) {
            if (instance == null) {
                synchronized(HandlerHolder::class.java) {
                    // Checked again under the lock so only one racing caller registers.
                    if (instance == null) {
                        instance = provider
                    }
                }
            }
        }
    }
}
