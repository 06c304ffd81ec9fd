/*
 * Registers two app routes when invoked as an ActionCallback. One opens a commodity's buyer list
 * using the id from the path; the other opens poster making with share info passed as an object.
 * Both handlers return true, marking the route as handled.
 */
package commodity;

import android.app.Activity;

import com.alvevel.commodity.poster.MakePosterActivity;
import com.alvevel.commodity.ui.CommodityBuyListActivity;

import analytics.report.JsonMap;
import app.router2.Router;
import app.callback.registry.ActionCallback;

public class CommodityRouter implements ActionCallback {

    @Override
    public void invoke() {
        registerRoutes();
    }

    private void registerRoutes() {
        Router.getInstance().registerRoute("/commodity/bought/list/:commodity_id", new Router.ActivityRoute(CommodityBuyListActivity.class) {
            @Override
            public boolean handleRoute(Activity activity, JsonMap jsonMap) {
                // commodity_id matches the placeholder in the route pattern and is read from the
                // JsonMap as a long.
                long commodityId = jsonMap.getLong("commodity_id");
                CommodityBuyListActivity.Companion.start(activity, commodityId);
                return true;
            }
        });

        Router.getInstance().registerRoute("/commodity/poster/make", new Router.ActivityRoute(MakePosterActivity.class) {
            @Override
            public boolean handleRoute(Activity activity, JsonMap jsonMap) {
                // "extra_share" must hold a PosterShareInfo; any other type makes the cast throw a
                // ClassCastException.
                MakePosterActivity.startMakePoster(activity, (MakePosterActivity.PosterShareInfo) jsonMap.getObject("extra_share"));
                return true;
            }
        });
    }

}
