/*
 * Builds the Koin module list for the course feature, then starts the phonics base with an object
 * that hands out app-wide services. courseModule is overwritten on each init call. modules becomes
 * that module plus a second module that declares AdvertViewModel, so both must be loaded together
 * for the home view model to resolve. Each service getter forwards to AppInstances when it is
 * called, so the provider holds no state of its own.
 */
package app.course.init

import android.app.Application
import android.content.SharedPreferences
import android.os.Handler
import app.core2.HandlerProvider
import app.viewmodel.AdvertViewModel
import account.AccountService
import app.picture.CacheManager
import app.chat.message.ChatManager
import app.core.AppGlobals as AppInstances
import app.image.ImageService
import com.alvevel.business.share.ShareManager2
import com.alvevel.business.util.LargeFileUploader
import com.alvevel.phonics.base.view.AppInitializer
import com.alvevel.phonics.base.view.modules
import com.alvevel.phonics.course.ChildFolkCourseList
import com.alvevel.phonics.course.CourseApiProxy
import com.alvevel.phonics.course.CourseListRepository
import com.alvevel.phonics.course.CourseSetList
import com.alvevel.phonics.course.GiftCourseList
import com.alvevel.phonics.course.PhonicsCourseList
import com.alvevel.phonics.course.ProductListViewModel as ProductListRepository
import com.alvevel.phonics.course.di.courseModule
import com.alvevel.phonics.course.model.CourseProfileViewModel
import com.alvevel.phonics.course.model.ProductListViewModel
import com.obvalia.network.HttpClient
import com.obvalia.utils.StorageManager
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

object CourseModuleInit {
    /**
     * Registers the course dependency modules and hands the app-wide services to the phonics base.
     */
    @JvmStatic
    fun init(application: Application?) {
        courseModule =
            module {
                // The home and practise variants are the same class, told apart only by the
                // qualifier, so callers must request them with the matching named value.
                viewModel(named("COURSE_MODULE_HOME")) {
                    // AdvertViewModel is a factory binding, so each of these two get calls builds
                    // its own instance.
                    CourseProfileViewModel(get<CourseApiProxy>(), get<AdvertViewModel>(), get<AdvertViewModel>())
                }

                // Both advert slots get null, so this variant resolves only CourseApiProxy from
                // the graph.
                viewModel(named("COURSE_MODULE_PRACTISE")) {
                    CourseProfileViewModel(
                        get<CourseApiProxy>(),
                        null,
                        null
                    )
                }

                // Declared as single, so every view model that resolves CourseApiProxy shares one
                // proxy and the one repository built inside it.
                single {
                    CourseApiProxy(CourseListRepository(CourseSetList(), GiftCourseList(), PhonicsCourseList(), ChildFolkCourseList()))
                }

                viewModel {
                    ProductListViewModel(ProductListRepository())
                }
            }

        // The result is a new mutable list, and it replaces whatever modules held before.
        modules =
            courseModule.plus(
                module {
                    factory {
                        AdvertViewModel()
                    }
                }
            ).toMutableList()

        AppInitializer.init(
            application!!,
            object : HandlerProvider {
                override fun getShareManager(): ShareManager2? {
                    return AppInstances.getShareManager()
                }

                override fun getHandler(): Handler? {
                    return AppInstances.getMainHandler()
                }

                override fun getHttpClient(): HttpClient? {
                    return AppInstances.getHttpClient()
                }

                override fun getMessageManager(): ChatManager? {
                    return AppInstances.getMessageManager()
                }

                override fun getStorageManager(): StorageManager? {
                    return AppInstances.getSettingsCache()
                }

                override fun getCacheManager(): CacheManager {
                    return AppInstances.getPictureManager()
                }

                override fun getAccountService(): AccountService? {
                    return AppInstances.getLoginManager()
                }

                override fun getImageService(): ImageService? {
                    return AppInstances.getLogger()
                }

                override fun getLargeFileUploader(): LargeFileUploader {
                    return AppInstances.getLargeFileUploader()
                }

                override fun getPrefs(): SharedPreferences? {
                    return AppInstances.getPrefs()
                }
            }
        )
    }
}
