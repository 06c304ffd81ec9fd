/*
 * Turns a route key into model objects. Both methods ask ARouter for the RouteModel provider
 * registered at the key and use the class it names: create builds an empty instance, and parse
 * fills one from JSON with Gson. Both return null instead of throwing.
 */
package app.route.model;

import com.google.gson.Gson;
import com.obvalia.utils.Logger2;

import analytics.report.AnalyticsReporter;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

// Looks up the model class registered under the route key and builds instances of it
public class ModelFactory<T> {

    private String key;

    public ModelFactory(String key) {
        this.key = key;
    }

    public T create() {
        RouteModel model = (RouteModel) com.alibaba.android.arouter.launcher.ARouter.getInstance().build(key).navigation();
        Class clzz = model != null ? model.getModelClass(): null;
        try {
            // When no provider is found, clzz is null, so this call throws and the catch returns
            // null. The same happens for a class without an accessible no-arg constructor.
            return (T) clzz.newInstance();
        }catch (Exception ex){
            return null;
        }
    }

    public T parse(@Nullable JSONObject ent) {
        if (ent == null) {
            return null;
        }
        try {
            RouteModel model = (RouteModel) com.alibaba.android.arouter.launcher.ARouter.getInstance().build(key).navigation();
            Class clzz = model != null ? model.getModelClass(): null;
            if (clzz != null) {
                Gson gson = new Gson();
                return (T)gson.fromJson(ent.toString(), clzz);
            } else {
                Logger2.log("model " + key + " is not pronounced ");
            }
        } catch (Exception ex) {
            AnalyticsReporter.reportLogEntry("model", key + " parse error");
        }
        return null;
    }
}
