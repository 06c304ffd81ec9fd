/*
 * Decides where the user goes after landing: either a cold-start ad or a leads flow driven by a
 * server config fetched from the explore config endpoint. The parsed config is kept in the shared
 * `config` field, and later calls (`handleActivityResult`, `routeByAgeLevel`, `isVersionNew`) read
 * whatever value it holds. Every route it opens gets a request code, 4001 or 4002, appended, and
 * `handleActivityResult` uses that code to pick the next step when the page returns.
 */
package com.obvalia.login.leads

import android.app.Activity
import android.os.Handler
import android.util.Log
import cn.cydevex.ad.model.AdItemList
import cn.cydevex.ad.model.AdRequest
import cn.cydevex.webview.WebViewManager
import com.alvevel.business.app.AppHolder
import com.alvevel.business.util.JsonUtil
import com.alvevel.business.util.config.AppConfig
import com.google.gson.annotations.SerializedName
import com.obvalia.login.DrawableRes2
import com.obvalia.login.v2.land.LandingPresenter
import com.obvalia.login.v2.userinfo.FillUserInfoActivity
import com.obvalia.network.HttpTask
import com.obvalia.utils.AppContext
import app.ad.AdManager
import app.util.DeviceUtils
import app.net.ApiClient
import app.daltenix.ugc.DalteNixManager
import apm.log.ApmLogger
import app.analytics.ReportUtils
import app.router2.Router
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * The init block runs when the object is first accessed, so the interceptor is registered once,
 * before the first config request is made through this object.
 */
object LeadsConfigManager {

    /**
     * `appendRequestCode` inserts this for "/web" routes when `isLandH5Forced` is true. It is
     * already percent-encoded.
     */
    private val landQueryParam = "%3Fland_percent_w%3D45%26"

    init {
        // The explore config request uses shorter connect and read timeouts
        val component = AppHolder.getInstance()
        // The interceptor sees every request from this network service. The match is a substring
        // test on the encoded path, and any other request proceeds with its chain unchanged.
        component.networkService.addExtraInterceptor { chain ->
            val path = chain.request().url().encodedPath()
            if(path.contains("/ugc/daltenix/account/explore/config")) {
                val newChain = chain.withConnectTimeout(3, TimeUnit.SECONDS).withReadTimeout(3, TimeUnit.SECONDS)
                return@addExtraInterceptor newChain.proceed(newChain.request())
            }
            return@addExtraInterceptor chain.proceed(chain.request())
        }
    }

    /**
     * Holds the last parsed config and is null until a response succeeds. On a failed response it
     * is left untouched, so a value from an earlier call can remain.
     */
    var config: LeadsConfig? = null

    /**
     * JSON keys come from the `SerializedName` annotations. In the routing code, version 1 selects
     * the new flow, `birthState` 1 skips user-info filling, and `payExplState` 1 picks
     * `defaultRoute` over `payExplRoute`.
     */
    data class LeadsConfig(
            @SerializedName("version") var version: Int = 0,
            @SerializedName("birthstate") var birthState: Int = 0,
            @SerializedName("birthjumpcode") var birthJumpCode: Int = 0,
            @SerializedName("payexplstate") var payExplState: Int = 0,
            @SerializedName("payexplroute") var payExplRoute: String = "",
            @SerializedName("birthlimit") var birthLimit: Int = 0,
            @SerializedName("birthlimitroute") var birthLimitRoute: String = "",
            @SerializedName("dsexplstate") var dsExplState: Int = 0,
            @SerializedName("dsexplroute") var dsExplRoute: String = "",
            @SerializedName("defaultroute") var defaultRoute: String = "",
            @SerializedName("group") var group: String = "",
            @SerializedName("agelevellist") var ageLevelList: ArrayList<AgeLevelInfo> = arrayListOf()
    ) {
        override fun toString(): String {
            return "LoginLeadsConfig(_version=$version, _birthState=$birthState, _birthJumpCode=$birthJumpCode" +
                    ", _payExplState=$payExplState, _payExplRoute=$payExplRoute, _birthLimit=$birthLimit, _birthLimitRoute=$birthLimitRoute" +
                    ", _dsExplState=$dsExplState, _dsExplRoute=$dsExplRoute, _defaultRoute=$defaultRoute, group=$group" +
                    ", ageLevelList=$ageLevelList)"
        }
    }

    /**
     * One selectable age level. `routeByAgeLevel` opens `_route` by its list index.
     */
    data class AgeLevelInfo(
            @SerializedName("leveltitle") var levelTitle: String = "",
            @SerializedName("agelevel") var ageLevel: String = "",
            @SerializedName("route") var _route: String = ""
    )


    /**
     * Sends "isnew" as 1 or 0. On success it parses the "ent" object into `config` and reports
     * whether parsing gave a non-null result. On failure it logs and reports the error, then
     * reports false. In each branch the callback is called once.
     */
    private fun requestExploreConfig(isNew: Boolean, activity: Activity, callback: ConfigCallback) {

        val jsonObject = JSONObject()

        jsonObject.put("isnew", if (isNew) 1 else 0)

        ApiClient.requestWithTag(activity, "/ugc/daltenix/account/explore/config", jsonObject, object: HttpTask.TaskFinishListener {
            override fun onTaskFinish(task: HttpTask) {
                task.response.apply {
                    if(this.success) {
                        // `optJSONObject` gives null when "ent" is missing, so a null string is
                        // passed to the parser.
                        val configObj = data.optJSONObject("ent")

                        Log.d("opt_leads", "" + configObj)

                        config = JsonUtil.fromJson<LeadsConfig>(configObj?.toString(), LeadsConfig::class.java)

                        if(config != null) {
                            callback.onFinished(true)
                        } else {
                            callback.onFinished(false)
                        }

                    } else {

                        ApmLogger.logEvent("", "${errorCode}${getErrorMessage()}", "")

                        val label = HashMap<String, String>()
                        // Blank fallbacks keep the report map free of null values.
                        label["err_msg"] = getErrorMessage() ?: " "
                        label["err_code"] = errorCode.toString() ?: " "
                        ReportUtils.reportWithParams(activity, "Login_Failure", "", label)

                        callback.onFinished(false)
                    }
                }
            }
        })
    }

    /**
     * On success, the new-version route is tried only when the app is not a safe version and the
     * config version is 1. Every other case, and any routing failure, ends the landing with
     * `isNew`. A failed request always ends it with false.
     */
    private fun startLeadsFlow(activity: Activity, unsafeHandler: Handler, isNew: Boolean) {

        requestExploreConfig(isNew, activity, object : ConfigCallback {
            override fun onFinished(isSuccess: Boolean) {
                if (isSuccess) {

                    Log.d("opt_leads", "afterFinishRegisterAndLogin isSuc $isSuccess")

                    if (!AppConfig.getInstance().isSafeVersion && config?.version == 1) {
                        Log.d("opt_leads", "afterFinishRegisterAndLogin version new")
                        // `config` is non-null here because the version check above compared it to
                        // 1.
                        if (!routeAfterLoginAndReg(config!!, activity)) {
                            Log.d("opt_leads", "afterFinishRegisterAndLogin failed")
                            LandingPresenter.finishLanding(isNew, activity, unsafeHandler)
                        }
                    } else {
                        Log.d("opt_leads", "afterFinishRegisterAndLogin version old")
                        LandingPresenter.finishLanding(isNew, activity, unsafeHandler)
                    }
                } else {
                    Log.d("opt_leads", "afterFinishRegisterAndLogin isSuc $isSuccess")
                    LandingPresenter.finishLanding(false, activity, unsafeHandler)
                }

                // Runs after every branch, so on failure the flags come from any config left by an
                // earlier call.
                DalteNixManager.getInstance().enabled = isVersionNew()
                DalteNixManager.getInstance().label = config?.group
            }
        })
    }

    /**
     * With "app_cold_ad" on (the default), this takes the ad path and returns; the leads flow runs
     * only when the flag is off. In a safe version with the flag on, landing ends at once with no
     * ad request.
     */
    fun showColdAdOrLeads(activity: Activity, unsafeHandler: Handler, isNew: Boolean) {

        val hasCold = AppConfig.getInstance().getBoolean("app_cold_ad", true)

        if(hasCold) {

            if (AppConfig.getInstance().isSafeVersion) {
                LandingPresenter.finishLanding(false, activity, unsafeHandler)
                return
            }

            AdManager.getInstance().requestAd(AdRequest.Builder().apply {
                this.setNum(2)
                // The ad position id depends on whether the client is in the release environment.
                this.setPositionId(if(ApiClient.isReleaseEnv()) 1170201L else 1125045L)
            }.build(), object : AdManager.AdCallback {
                override fun onAdLoaded(adModelList: AdItemList) {
                    // The ad path disables DalteNix; the leads path sets it from the config
                    // instead.
                    DalteNixManager.getInstance().enabled = false
                    var jumed = false

                    if(adModelList.items.size > 0) {
                        val url = adModelList.items[0].click_url
                        jumed = Router.getInstance().openRoute(activity, appendRequestCodeEnter(url))
                        // The click is tracked whenever an item exists, whether or not the route
                        // opened.
                        AdManager.getInstance().trackClick(adModelList.items[0])
                    }
                    if (!jumed) {
                        // Reached when the list is empty or the route did not open; landing ends
                        // after 1000 ms.
                        LandingPresenter.finishLandingDelayed(false, activity, unsafeHandler, 1000L)
                    }
                }
            })

            return
        }

        closeWebNavi()
        startLeadsFlow(activity, unsafeHandler, isNew)
    }

    fun appendRequestCodeEnter(url: String?): String? {
        return appendRequestCode(url, true)
    }

    /**
     * Returns null for a null url. It appends `request_code` 4001 when `isEnter` is true, else
     * 4002, using "&" if the string already has "?" and "?" otherwise. Example: "/a" with
     * `isEnter` true gives "/a?request_code=4001"; "/a?b=1" with false gives
     * "/a?b=1&request_code=4002".
     */
    fun appendRequestCode(url: String?, isEnter: Boolean): String? {
        if(url == null) {
            return null
        }

        var str = "$url"

        if (url.startsWith("/web") && isLandH5Forced()) {
            str = url.replaceFirst("", landQueryParam)
        }

        if (str.contains("?")) {
            return if (isEnter) {
                    "$str&request_code=4001"
                } else {
                    "$str&request_code=4002"
                }
        } else {

            return if (isEnter) {
                    "$str?request_code=4001"
                } else {
                    "$str?request_code=4002"
                }
        }
    }

    /**
     * True only on a tablet with "leads_h5_force_land" set; the flag defaults to false.
     */
    fun isLandH5Forced(): Boolean {
        val isForce = AppConfig.getInstance().getBoolean("leads_h5_force_land", false)
        return DeviceUtils.isTablet(AppContext.getContext()) && isForce
    }

    /**
     * Code 4002 comes back from the route opened by `routeCachedConfig`, and it ends the login.
     * Code 4001 comes back from routes opened with `appendRequestCodeEnter`, and it first tries
     * `dsExplRoute`. So one flow can chain 4001 to 4002 before finishing. The method returns false
     * only for other codes, which the caller must handle.
     */
    fun handleActivityResult(activity: Activity, requestCode: Int): Boolean {
        if (requestCode == 4002) {
            LandingPresenter.notifyLoginCallback(activity)
            activity.finish()
            ReportUtils.reportTaggedDefault("Register_More_Info_Page", "")
            return true
        } else if (requestCode == 4001) {
            if (routeCachedConfig(activity)) {
                ReportUtils.reportTaggedDefault("Register_More_Info_Page", "")
            } else {
                LandingPresenter.notifyLoginCallback(activity)
                activity.finish()
            }
            return true
        }

        return false
    }

    interface ConfigCallback {

        /**
         * 完成接口处理
         * @param isSuccess true为接口调用成功，false为接口调用失败
         */
        fun onFinished(isSuccess: Boolean)

    }

    /**
     * False when no config is loaded.
     */
    fun isVersionNew(): Boolean {
        return config?.version == 1
    }

    /**
     * Returns the `openRoute` result so the caller can fall back to finishing the landing. When
     * `birthState` is not 1, it opens the user-info screen, finishes this activity, and always
     * returns true.
     */
    private fun routeAfterLoginAndReg(leadsConfig: LeadsConfig, activity: Activity): Boolean {
        if (leadsConfig.birthState == 1) {
            Log.d("opt_leads", "handleConfigAfterLoginAndReg birth filled")
            if (leadsConfig.payExplState == 1) {
                Log.d("opt_leads", "handleConfigAfterLoginAndReg expl filled")
                return Router.getInstance().openRoute(activity, appendRequestCodeEnter(leadsConfig.defaultRoute))
            }

            Log.d("opt_leads", "handleConfigAfterLoginAndReg expl not filled")
            return Router.getInstance().openRoute(activity, appendRequestCodeEnter(leadsConfig.payExplRoute))
        }

        Log.d("opt_leads", "handleConfigAfterLoginAndReg birth not filled")
        FillUserInfoActivity.start(activity)
        activity.finish()

        return true
    }

    /**
     * With a null config the comparison is false, so nothing opens and false is returned. The
     * route uses code 4002, which makes its result end the login.
     */
    private fun routeCachedConfig(activity: Activity): Boolean {
        if (config?.dsExplState == 0) {
            return Router.getInstance().openRoute(activity, appendRequestCode(config?.dsExplRoute, false))
        }

        return false
    }

    /**
     * Only a safe version swaps the web view close icon. This runs just before the leads flow
     * starts.
     */
    private fun closeWebNavi() {
        if(AppConfig.getInstance().isSafeVersion) {
            WebViewManager.getInstance().config.closeIcon = DrawableRes2.web_navi_close
        }
    }

    /**
     * An index outside 0 until the list size skips straight to the fallback. For example, with
     * three levels, index 3 falls back. A route that fails to open also falls back, to
     * `defaultRoute` when `payExplState` is 1, otherwise to `payExplRoute`. With a null config the
     * size is 0, so the fallback is always used.
     */
    fun routeByAgeLevel(index: Int, activity: Activity): Boolean {
        if (index >= 0 && index < (config?.ageLevelList?.size ?: 0)) {
            val route = config?.ageLevelList?.get(index)

            if (Router.getInstance().openRoute(activity, appendRequestCodeEnter(route?._route))) {
                return true
            }
        }

        if (config?.payExplState == 1) {
            return Router.getInstance().openRoute(activity, appendRequestCodeEnter(config?.defaultRoute))
        } else {
            return Router.getInstance().openRoute(activity, appendRequestCodeEnter(config?.payExplRoute))
        }
    }

}
