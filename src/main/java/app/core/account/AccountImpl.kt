package app.core.account

import account.AccountManager

/**
 * The signed-in account, under the name the game screen reads it by: the app's AccountManager.
 */
object AccountImpl {

    @JvmStatic
    fun instance(): AccountManager = AccountManager.getInstance()
}
