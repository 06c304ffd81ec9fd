package com.alvevel.crazyquiz.cache

import com.alibaba.idst.nui.INativeNuiCallback
import com.alvevel.crazyquiz.QuizApi
import com.alvevel.crazyquiz.callback.BoardRequestCallback
import com.alvevel.crazyquiz.model.AdInfo

class QuizCache : INativeNuiCallback {
    companion object {
        /**
         * Held in the companion, so one entry is shared by every instance.
         */
        private var callback: AdInfo.Entry? = null
        fun load() {
            // Skips the network fetch while an unexpired entry is cached.
            if (isValid()) {
                return
            }

            QuizApi.fetchAccessToken(null, object : BoardRequestCallback<AdInfo>() {
                // Failure leaves the previous entry untouched, so a later load retries.
                override fun onFailure(code: Int, message: String?) {
                }

                override fun onSuccess(info: AdInfo?) {
                    // A null entry clears the cache and makes isValid false.
                    setCallback(info?.entry)
                }
            })
        }

        fun getCallback(): AdInfo.Entry? {
            return callback
        }

        fun setCallback(callback: AdInfo.Entry?) {
            this.callback = callback
        }

        /**
         * The cached entry under the name the English home screen reads it by.
         */
        fun getAdInfo(): AdInfo.Entry? = getCallback()

        /**
         * Drops the cached entry, so the next load fetches a new token.
         */
        fun clear() {
            callback = null
        }

        // Valid while a cached entry exists and has not yet expired
        fun isValid(): Boolean {
            val ad = getCallback()
            // expireTime is compared against epoch milliseconds.
            return ad != null && System.currentTimeMillis() < ad.expireTime
        }
    }
}
