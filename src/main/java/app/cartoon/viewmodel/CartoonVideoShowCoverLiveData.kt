/*
 * Shares one LiveData of string maps across the app: getInstance creates it on the first call, and
 * setValue is opened so any caller can publish on the main thread.
 */
package app.cartoon.viewmodel

import androidx.lifecycle.LiveData

class CartoonVideoShowCoverLiveData private constructor() : LiveData<Map<String, String>>() {
    public override fun setValue(value: Map<String, String>) {
        super.setValue(value)
    }

    companion object {
        private var instance: CartoonVideoShowCoverLiveData? = null
        fun getInstance(): CartoonVideoShowCoverLiveData {
            if (instance == null) {
                instance = CartoonVideoShowCoverLiveData()
            }
            return instance!!
        }
    }
}
