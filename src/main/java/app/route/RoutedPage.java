/*
 * Registers an empty ServiceList subclass, parameterized by ActivityListener, under an ARouter
 * path.
 */
package app.route;

import app.network.ServiceList;
import app.ui.listener.ActivityListener;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/commodity/config/action")
public class RoutedPage extends ServiceList<ActivityListener> {

}
