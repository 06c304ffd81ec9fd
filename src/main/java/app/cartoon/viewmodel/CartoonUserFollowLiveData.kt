/*
 * Holds one process-wide LiveData of string maps; any code can publish through the public
 * setValue, and every observer of the shared instance sees it.
 */
package app.cartoon.viewmodel

import androidx.lifecycle.LiveData

/**
 * @discription： 用户关注、取消关注
 */
class CartoonUserFollowLiveData private constructor() : LiveData<Map<String, String>>() {
    public override fun setValue(value: Map<String, String>) {
        super.setValue(value)
    }

    companion object {
        private var instance: CartoonUserFollowLiveData? = null
        fun getInstance(): CartoonUserFollowLiveData {
            if (instance == null) {
                instance = CartoonUserFollowLiveData()
            }
            return instance!!
        }
    }
}
