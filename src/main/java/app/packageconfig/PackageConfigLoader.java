/*
 * Fetches the install package configuration list through the ApiQuery base: getQueryUrlSuffix
 * supplies the endpoint path, parseItem turns a JSONObject into a ResourceInfo via
 * ResourceInfo.fromJson, and create builds a new loader.
 */
package app.packageconfig;

import androidx.annotation.MainThread;

import cn.cydevex.web.ResourceInfo;

import app.net.ApiQuery;

import org.json.JSONObject;

public class PackageConfigLoader extends ApiQuery<ResourceInfo> {

    @MainThread
    public static PackageConfigLoader create() {
        return new PackageConfigLoader();
    }

    @Override
    protected ResourceInfo parseItem(JSONObject o) {
        return ResourceInfo.fromJson(o);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/base/configuration/install/package/config/list";
    }

    @Override
    protected void handleQueryErrorResult(String errorMsg) {

    }

}
