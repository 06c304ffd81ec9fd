package app.core2

class HandlerHolder {

    companion object {

        private var current: HandlerProvider? = null

        /**
         * Throws NullPointerException when read before init has registered a provider.
         */
        val provider: HandlerProvider
            get() = current!!

        /**
         * The registered provider; the same as provider.
         */
        @get:JvmName("instance")
        val instance: HandlerProvider
            get() = provider

        /**
         * The registered provider; the same as provider.
         */
        @JvmStatic
        fun getInstance(): HandlerProvider = provider

        // Only the first provider registered is kept
        fun init(provider: HandlerProvider) {
            if (current == null) {
                synchronized(HandlerHolder::class.java) {
                    // Checked again under the lock so only one racing caller registers.
                    if (current == null) {
                        current = provider
                    }
                }
            }
        }

        /**
         * Registers the provider; the same as init.
         */
        fun setProvider(provider: HandlerProvider) {
            init(provider)
        }
    }
}
