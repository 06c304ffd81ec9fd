/*
 * Gives each install a random bucket that selects the login verification page type, and reports
 * analytics events for page types and login modes. getType reuses a bucket saved in private
 * preferences, or draws a new one, saves it and maps it to a LoginType. The logging methods send
 * fixed event texts per type or mode.
 */
package com.obvalia.login.v2.login.type

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.obvalia.login.v2.login.config.LoginMode
import app.analytics.ReportUtils
import kotlin.random.Random

object LoginVerifyTypeManager {

    private const val SP_NAME = "byLogin"
    private const val KEY_TYPE = "login_verify_type_v2"

    private fun randomBucket(): Int {
        // Returns 0 to 9999, so it never equals the -1 value that means nothing is stored.
        return Random(System.currentTimeMillis()).nextInt(0, 10000)
    }

    private fun resolveType(preferences: SharedPreferences?): LoginType {
        val bucket = randomBucket()
        val type = typeForBucket(bucket)
        saveType(bucket, preferences)
        return type
    }

    private fun typeForBucket(bucket: Int): LoginType {
        // Upper bounds are inclusive. Buckets 0–600 (601 values) give Type3, then 600 values each
        // go to Type4 through Type7, and 3001–9999 give DEFAULT. For example, bucket 1500 passes
        // the 600 and 1200 checks and gives Type5.
        return when {
            bucket <= 600 -> LoginType.Type3
            bucket <= 1200 -> LoginType.Type4
            bucket <= 1800 -> LoginType.Type5
            bucket <= 2400 -> LoginType.Type6
            bucket <= 3000 -> LoginType.Type7
            else -> LoginType.DEFAULT
        }
    }

    private fun logLoginPage(event: String) {
        ReportUtils.reportTaggedDefault("Login_One_Click_Page", event)
    }

    private fun logRegisterPage(event: String) {
        ReportUtils.reportTaggedDefault("phone_register_page", event)
    }

    /**
     * Stores the bucket, not the type, so changing the thresholds also remaps installs that
     * already have a saved bucket.
     */
    private fun saveType(bucket: Int, preferences: SharedPreferences?) {
        if (preferences != null) {
            val editor = preferences.edit()
            editor.putInt(KEY_TYPE, bucket)
            editor.apply()
        }
    }

    fun getType(app: Application): LoginType {
        val preferences = app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        if (preferences != null) {
            val stored = preferences.getInt(KEY_TYPE, -1)
            // -1 is the default for a missing key. A stored bucket is mapped again rather than
            // drawn again, which keeps the type stable across launches.
            if (stored != -1) {
                return typeForBucket(stored)
            }
        }
        return resolveType(preferences)
    }

    fun logTypeShown(type: LoginType, source: String) {
        // DEFAULT, and any type not listed, falls to the last event.
        when (type) {
            LoginType.Type3 -> logRegisterPage("测试页面第3版")
            LoginType.Type4 -> logRegisterPage("测试页面第4版")
            LoginType.Type5 -> logRegisterPage("测试页面第5版")
            LoginType.Type6 -> logRegisterPage("测试页面第6版")
            LoginType.Type7 -> logRegisterPage("测试页面第7版")
            else -> logRegisterPage("测试页面第8版")
        }
    }

    fun logLoginResult(result: LoginMode) {
        // Non-guest modes send nothing here, while logResultPage sends the normal-page event for
        // them.
        when (result) {
            LoginMode.GUEST_LOGIN_A -> logLoginPage("游客登录")
            LoginMode.GUEST_LOGIN_B -> logLoginPage("快速体验")
            LoginMode.GUEST_LOGIN_C -> logLoginPage("先体验,再注册")
            else -> {
            }
        }
    }

    fun logResultPage(result: LoginMode) {
        when (result) {
            LoginMode.GUEST_LOGIN_A -> logLoginPage("游客测试页面1")
            LoginMode.GUEST_LOGIN_B -> logLoginPage("游客测试页面2")
            LoginMode.GUEST_LOGIN_C -> logLoginPage("游客测试页面3")
            else -> logLoginPage("正常登陆页面")
        }
    }
}
