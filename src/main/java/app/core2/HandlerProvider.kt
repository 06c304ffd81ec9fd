package app.core2

import account.AccountService
import android.content.SharedPreferences
import android.os.Handler
import app.chat.message.ChatManager
import app.image.ImageService
import app.picture.CacheManager
import com.alvevel.business.share.ShareManager2
import com.alvevel.business.util.LargeFileUploader
import com.obvalia.network.HttpClient
import com.obvalia.utils.StorageManager

/**
 * The app-wide services the app hands to its modules (HandlerHolder keeps the one registered).
 */
interface HandlerProvider {
    fun getShareManager(): ShareManager2?

    /**
     * A handler on the main thread.
     */
    fun getHandler(): Handler?

    fun getHttpClient(): HttpClient?

    fun getMessageManager(): ChatManager?

    fun getStorageManager(): StorageManager?

    fun getCacheManager(): CacheManager

    fun getAccountService(): AccountService?

    fun getImageService(): ImageService?

    fun getLargeFileUploader(): LargeFileUploader

    fun getPrefs(): SharedPreferences?

    /**
     * The app's shared preferences; the same as getPrefs, which must have them.
     */
    fun sharedPreferences(): SharedPreferences = getPrefs()!!

    /**
     * The image loader; the same service as getImageService.
     */
    fun getImageLoader(): ImageService? = getImageService()
}
