/*
 * Registers the route tables with the application, then looks services up through ServiceLocator
 * by path. A known path must give an instance of the expected service type, the same instance each
 * time, and an unknown path must give null.
 */
package app.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alvevel.reading.profile.user.VipInfo;
import com.alvevel.reading.service.ModuleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteTablesTest {

    @Test
    public void servicesAreFoundByTheirPathsOnceTheTablesAreRegistered() {
        // This registration must come first; the lookups below rely on the tables it fills.
        RouteTables.register(RuntimeEnvironment.getApplication());

        Object vipInfo = ServiceLocator.getService("/profile/vip_info");
        assertTrue(vipInfo instanceof VipInfo.VipInfoRouteService);
        // A second lookup for the same path gives back the very same object, not a new instance.
        assertSame(vipInfo, ServiceLocator.getService("/profile/vip_info"));
        assertTrue(ServiceLocator.getService("/reading/module") instanceof ModuleService);
        // A path that no table lists gives null rather than throwing.
        assertNull(ServiceLocator.getService("/nowhere/none"));
    }
}
