package scratch;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.template.IProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import java.util.Map;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ARouterProbeTest {
    public static class Svc implements IProvider { public void init(android.content.Context c) {} }
    @Test public void probe() {
        ARouter.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            public void loadInto(Map<String, RouteMeta> atlas) {
                atlas.put("/probe/svc", RouteMeta.build(RouteType.PROVIDER, Svc.class, "/probe/svc", "probe", null, -1, Integer.MIN_VALUE));
            }
        });
        Object o = ARouter.getInstance().build("/probe/svc").navigation();
        assertTrue(String.valueOf(o), o instanceof Svc);
    }
}
