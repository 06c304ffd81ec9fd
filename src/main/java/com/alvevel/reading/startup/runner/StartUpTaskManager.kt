/*
 * Registers the app's startup tasks once and sorts them into lists by type and eager flag. The
 * `run*` methods then hand those lists to runners queued on TaskScheduler. `init` must run before
 * any `run*` call, or the lists are empty. `taskStatus` maps each task name to whether it has been
 * marked complete.
 */
package com.alvevel.reading.startup.runner

import app.core.AppController
import com.alvevel.reading.init.DefaultInitializer
import com.alvevel.reading.init.AccountInitializer
import com.alvevel.reading.init.ActionRouteInitializer
import com.alvevel.reading.init.PlayerInitializer
import com.alvevel.reading.init.MeiqiaInitModule
import com.alvevel.reading.init.NetworkInitModule
import com.alvevel.reading.init.WeiboInitModule
import com.alvevel.reading.init.startup.AccountModule
import com.alvevel.reading.init.startup.AutoSizeModule
import com.alvevel.reading.init.startup.BusinessUtilModule
import com.alvevel.reading.init.startup.ComponentModule
import com.alvevel.reading.init.startup.ConfigModule
import com.alvevel.reading.init.startup.CoreServicesInitializer
import com.alvevel.reading.init.startup.CrashReportModule
import com.alvevel.reading.init.startup.FrameworkModule
import com.alvevel.reading.init.startup.MiscModulesInitializer
import com.alvevel.reading.init.startup.MomentsInitializer
import com.alvevel.reading.init.startup.DalteNixInitializer
import com.alvevel.reading.init.startup.PullRefreshModule
import com.alvevel.reading.init.startup.ReadingModulesInitializer
import com.alvevel.reading.init.startup.ShareAndLoginInitializer
import com.alvevel.reading.init.startup.SplashAdModule
import com.alvevel.reading.init.startup.SplashModule
import com.alvevel.reading.init.startup.StatModule
import com.alvevel.reading.init.startup.UmengInitializer
import com.alvevel.reading.init.startup.WebViewInitializer
import com.alvevel.reading.init.startup.XueSdkModule
import com.alvevel.reading.module.StartUpTask
import com.alvevel.reading.startup.base.BusinessInit
import com.alvevel.reading.startup.base.LoggerInit
import com.alvevel.reading.startup.base.NetworkInit
import com.alvevel.reading.startup.base.UserSessionInit
import com.alvevel.reading.startup2.AnalyticsInit
import com.alvevel.reading.startup2.AppCoreInit
import com.alvevel.reading.startup2.ImageCacheInit
import com.alvevel.reading.startup2.OfflinePackageInit
import com.alvevel.reading.startup2.PreloadClassesInit
import com.alvevel.reading.startup2.PushAndRouteInit
import com.alvevel.reading.startup2.ServicesInit

object StartUpTaskManager {
    private val foregroundTasks: ArrayList<StartUpTask> = ArrayList()
    private val backgroundTasks: ArrayList<StartUpTask> = ArrayList()

    private val deferredTasks: ArrayList<StartUpTask> = ArrayList()
    private val lazyTasks: ArrayList<StartUpTask> = ArrayList()
    private val eagerTasks: ArrayList<StartUpTask> = ArrayList()

    //task to isFinished
    val taskStatus: HashMap<String, Boolean> = HashMap()


    /**
     * Registration order matters. Each list keeps that order for tasks of equal priority, because
     * the list sort is stable.
     */
    private fun sortTasks() {
        registerTask(ConfigModule())
        registerTask(LoggerInit())
        registerTask(BusinessInit())
        registerTask(NetworkInit())
        registerTask(UserSessionInit())
        registerTask(XueSdkModule())
        registerTask(AccountModule())
        registerTask(UmengInitializer())
        registerTask(CrashReportModule())
        registerTask(StatModule())
        registerTask(SplashModule())
        registerTask(SplashAdModule())
        registerTask(CoreServicesInitializer())
        registerTask(ReadingModulesInitializer())
        registerTask(MiscModulesInitializer())
        registerTask(MomentsInitializer())
        registerTask(ShareAndLoginInitializer())
        registerTask(DalteNixInitializer())
        registerTask(ComponentModule())
        registerTask(BusinessUtilModule())
        registerTask(PullRefreshModule())
        registerTask(AutoSizeModule())
        registerTask(FrameworkModule())
        registerTask(WebViewInitializer())
        registerTask(AppCoreInit())
        registerTask(AnalyticsInit())
        registerTask(ServicesInit())
        registerTask(PushAndRouteInit())
        registerTask(OfflinePackageInit())
        registerTask(PreloadClassesInit())
        registerTask(ImageCacheInit())
        registerTask(DefaultInitializer())
        registerTask(AccountInitializer())
        registerTask(ActionRouteInitializer())
        registerTask(PlayerInitializer())
        registerTask(MeiqiaInitModule())
        registerTask(NetworkInitModule())
        registerTask(WeiboInitModule())

        // Every comparator orders tasks by descending priority. For example, priorities 1, 5 and 3
        // end up as 5, 3 and 1.
        if (backgroundTasks.size > 1) {
            backgroundTasks.sortWith(BackgroundComparator())
        }

        if (deferredTasks.size > 1) {
            deferredTasks.sortWith(DeferredComparator())
        }

        if (lazyTasks.size > 1) {
            lazyTasks.sortWith(LazyComparator())
        }

        if (eagerTasks.size > 1) {
            eagerTasks.sortWith(EagerComparator())
        }
    }

    private fun registerTask(startUpTask: StartUpTask) {
        // Each name starts as unfinished. A later task with the same name overwrites the earlier
        // entry, so the map keeps one entry per name.
        taskStatus[startUpTask.name] = false
        // The eager flag is checked on its own, so an eager task is also added to its type list
        // and can run twice.
        if (startUpTask.isEagerlyLoaded) {
            eagerTasks.add(startUpTask)
        }
        // the task type selects the list the task is run from
        when (startUpTask.type) {
            // Types 1 to 4 map to foreground, background, deferred and lazy. Any other type joins
            // no type list.
            1 -> addForegroundTask(startUpTask)
            2 -> addBackgroundTask(startUpTask)
            3 -> addDeferredTask(startUpTask)
            4 -> addLazyTask(startUpTask)
        }
    }


    private fun addDeferredTask(startUpTask: StartUpTask) {
        deferredTasks.add(startUpTask)
    }

    private fun addForegroundTask(startUpTask: StartUpTask) {
        foregroundTasks.add(startUpTask)
    }

    private fun addBackgroundTask(startUpTask: StartUpTask) {
        backgroundTasks.add(startUpTask)
    }

    private fun addLazyTask(startUpTask: StartUpTask) {
        lazyTasks.add(startUpTask)
    }

    /**
     * Runs only the eager list, in mode 1, on a concurrent runner. If no runner is active, it
     * starts immediately.
     */
    fun runEarlyTasks() {
        val concurrentTaskRunner = ConcurrentTaskRunner()
        concurrentTaskRunner.setTasks(eagerTasks, 1)
        TaskScheduler.enqueue(concurrentTaskRunner)
        TaskScheduler.runNext()
    }

    /**
     * The eager list and `taskStatus` are left as they are. Runners already queued hold their own
     * copies of the lists.
     */
    fun clearTasks() {
        foregroundTasks.clear()
        backgroundTasks.clear()
        deferredTasks.clear()
        lazyTasks.clear()
    }

    /**
     * Queues a staged runner and then a concurrent runner, which the scheduler runs one after the
     * other. Both use mode 1 when the app is ready and mode 2 otherwise, so every task passes
     * `canRunTask`.
     */
    fun runMainTasks() {
        val taskRunner = StagedTaskRunner()
        // Foreground tasks form the basic stage on the calling thread. Background tasks are split
        // by their blocking flag inside the runner.
        taskRunner.setup(foregroundTasks,
            backgroundTasks,
            if (AppController.getInstance()
                    .isAppReady()
            ) 1 else 2
        )
        TaskScheduler.enqueue(taskRunner)

        val concurrentTaskRunner = ConcurrentTaskRunner()

        // Copying means the ClearListsTask added below empties the manager's lists, but not this
        // queue.
        val taskList = ArrayList(deferredTasks)
        taskList.addAll(lazyTasks)
        // The lists are cleared only when the app is ready. Otherwise they are kept for a later
        // `runDeferredTasks` call.
        if (AppController.getInstance().isAppReady()) {
            taskList.add(ClearListsTask())
        }

        concurrentTaskRunner.setTasks(taskList,
            if (AppController.getInstance()
                    .isAppReady()
            ) 1 else 2
        )
        TaskScheduler.enqueue(concurrentTaskRunner)

        TaskScheduler.runNext()
    }

    /**
     * Mode 3 makes `canRunTask` pass only tasks marked main-thread-only, and it stops the staged
     * runner's calling thread from draining its queue.
     */
    fun runDeferredTasks() {
        val taskRunner = StagedTaskRunner()
        taskRunner.setup(foregroundTasks, backgroundTasks, 3)
        TaskScheduler.enqueue(taskRunner)

        val concurrentTaskRunner = ConcurrentTaskRunner()

        val taskList = ArrayList(deferredTasks)
        taskList.addAll(lazyTasks)
        // Added unconditionally, unlike in `runMainTasks`.
        taskList.add(ClearListsTask())

        concurrentTaskRunner.setTasks(taskList, 3)
        TaskScheduler.enqueue(concurrentTaskRunner)

        TaskScheduler.runNext()
    }

    /**
     * Names that were never registered are added as finished.
     */
    fun markCompleted(name: String) {
        taskStatus[name] = true
    }

    fun init() {
        sortTasks()
    }


    /**
     * Negating both priorities flips the natural order, so the higher priority sorts first. For
     * example, 5 versus 3 compares -5 with -3 and returns negative. The four comparators share
     * this exact logic.
     */
    class BackgroundComparator<T> : java.util.Comparator<T> {
        override fun compare(left: T, right: T): Int {
            val priority1 = (left as StartUpTask).priority
            val priority2 = (right as StartUpTask).priority
            return compareValues(-priority1, -priority2)
        }
    }

    /**
     * Same descending-priority order as BackgroundComparator.
     */
    class DeferredComparator<T> : java.util.Comparator<T> {
        override fun compare(left: T, right: T): Int {
            val priority1 = (left as StartUpTask).priority
            val priority2 = (right as StartUpTask).priority
            return compareValues(-priority1, -priority2)
        }
    }

    /**
     * Same descending-priority order as BackgroundComparator.
     */
    class LazyComparator<T> : java.util.Comparator<T> {
        override fun compare(left: T, right: T): Int {
            val priority1 = (left as StartUpTask).priority
            val priority2 = (right as StartUpTask).priority
            return compareValues(-priority1, -priority2)
        }
    }

    /**
     * Same descending-priority order as BackgroundComparator.
     */
    class EagerComparator<T> : java.util.Comparator<T> {
        override fun compare(left: T, right: T): Int {
            val priority1 = (left as StartUpTask).priority
            val priority2 = (right as StartUpTask).priority
            return compareValues(-priority1, -priority2)
        }
    }
}
