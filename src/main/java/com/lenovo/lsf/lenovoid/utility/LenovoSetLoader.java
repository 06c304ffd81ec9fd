/*
 * Loads the login screen options into the shared LenovoSetBean once and returns that bean on later
 * calls. The JSON comes from the "lenovoid:config" string in the "idsdk_config" preferences when
 * that is non-empty, and otherwise from the raw resource lenovo_model_setting. A non-null appId
 * marks the bean as loaded. Any read or parse failure sets config to null, after which every call
 * returns null.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.data.ReflectionHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import lib.json.JsonArray;
import lib.json.JsonObject2;

public class LenovoSetLoader {
    /**
     * Shared bean; null here means a past load failed or getLenovoSetBean returned null.
     */
    public static LenovoSetBean config = LenovoSetBean.getLenovoSetBean();

    public static LenovoSetBean loadConfig(Context context) {
        if (config == null) {
            return null;
        }

        // appId doubles as the loaded flag, because it is set just before the fields below are
        // parsed.
        if (config.appId != null) {
            return config;
        }

        try {
            String json = "";
            String disableBtn = "";
            JsonObject2 jb = null;
            SharedPreferences selfPref;
            selfPref = context.getSharedPreferences("idsdk_config",
                    Context.MODE_PRIVATE);
            disableBtn = selfPref.getString("lenovoid:config", "");
            if (!TextUtils.isEmpty(disableBtn)) {
                json = disableBtn;
            } else {
                int id = ReflectionHelper.getResourceId(context, "raw", "lenovo_model_setting");
                Resources r = context.getResources();
                InputStream is = r.openRawResource(id);
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                // readLine drops line breaks, so the lines are joined directly; JSON needs no
                // newlines between tokens.
                for (String tmp = br.readLine(); tmp != null; tmp = br.readLine()) {
                    json = json + tmp;
                }
                br.close();
                is.close();
                LogUtils2.d("LenovoSetingUtils", "json:" + json);
                // An empty resource returns null without clearing config, so a later call tries
                // again.
                if (TextUtils.isEmpty(json)) {
                    return null;
                }
            }

            jb = new JsonObject2(json);

            // Set to this fixed value before parsing; if a later line throws, the catch still
            // nulls config.
            config.appId = "#2196F3";
            // optBoolean supplies the default shown when a key is absent; most switches default to
            // true.
            config.isJsonNull = jb.optBoolean("login_style", true);
            config.login_coo_phone = jb.optBoolean("login_coo_phone", true);
            config.login_coo_mail = jb.optBoolean("login_coo_mail", true);
            config.login_coo_sina = jb.optBoolean("login_coo_sina", true);
            config.login_coo_qq = jb.optBoolean("login_coo_qq", true);
            config.login_coo_wechat = jb.optBoolean("login_coo_wechat", true);
            config.login_coo_google = jb.optBoolean("login_coo_google", true);
            config.login_coo_facebook = jb.optBoolean("login_coo_facebook", true);
            config.login_coo_msgonekey = jb.optBoolean("login_coo_msgonekey", true);
            // A value whose string form is "null" leaves the field null. Otherwise get's result is
            // cast to String, so a non-string value such as a number throws ClassCastException and
            // the whole load fails through the catch.
            config.actionbarcolor = String.valueOf(jb.opt("actionbar_color")).equals("null") ? null : (String) jb.get("actionbar_color");
            config.iconRes = String.valueOf(jb.opt("loginPage_logo")).equals("null") ? null : (String) jb.get("loginPage_logo");
            config.text_color = String.valueOf(jb.opt("text_color")).equals("null") ? null : (String) jb.get("text_color");
            config.button_drawable = String.valueOf(jb.opt("button_drawable")).equals("null") ? null : (String) jb.get("button_drawable");
            config.loginPage_bg = String.valueOf(jb.opt("loginPage_bg_color")).equals("null") ? null : (String) jb.get("loginPage_bg_color");
            config.hide_firstpage_backimg = jb.optBoolean("hide_firstpage_backimg", false);
            config.is_contect_apk = jb.optBoolean("is_contact_apk", true);
            config.savetoken_intoDB = jb.optBoolean("savetoken_intoDB", true);
            config.show_uki = jb.optBoolean("show_uki", true);
            config.show_oversea_style = jb.optBoolean("show_oversea_style", false);
            config.half_contact_apk = jb.optBoolean("half_contact_apk", false);
            config.close_mail_regist = jb.optBoolean("close_mail_regist", false);
            config.show_privacy = jb.optBoolean("show_privacy", false);
            config.has_keystore = jb.optBoolean("has_keystore", true);
            config.has_qrcode = jb.optBoolean("has_qrcode", true);
            config.is_game = jb.optBoolean("is_game", false);
            JsonArray ja;

            // Only a JsonArray fills serialNumber; a missing key or any other type sets the list
            // to null.
            Object obj = jb.opt("serialNumber");
            if (obj instanceof JsonArray) {
                ja = (JsonArray) obj;
            } else {
                ja = null;
            }
            if (ja != null) {
                for (int i = 0; i < ja.values.size(); i++) {
                    LogUtils2.e("LenovoSetingUtils", ja.get(i).toString());
                    // Entries are appended to the list the bean already holds, each converted with
                    // toString and also logged at error level.
                    config.serialNumber.add(ja.get(i).toString());
                }
            } else {
                config.serialNumber = null;
            }
            LogUtils2.i("LenovoSetingUtils", "config success");
            return config;
        } catch (Exception e) {
            // Reached on read, JSON or cast errors; after logging, the code falls through to clear
            // config.
            LogUtils2.e("LenovoSetingUtils",
                    "failed : invalid format or not find file");
        }
        // Clearing the shared bean makes every later loadConfig call return null at the first
        // check.
        config = null;
        return null;
    }
}
