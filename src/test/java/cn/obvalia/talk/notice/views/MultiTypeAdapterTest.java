/*
 * Parses a notice list whose items have types 3, 7 and 9. It registers holder factories for types
 * 7 and 3, with 7 registered twice, then checks the view type each item gets and which factory
 * builds the holder for each view type.
 */
package cn.obvalia.talk.notice.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.alvevel.business.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.obvalia.talk.notice.beans.StuMsgBeanV2;

/** Guards the student-union notice list: each parsed item's type picks its registered holder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiTypeAdapterTest {

    /**
     * A holder that binds nothing; only its itemView is checked.
     */
    private static BindableViewHolder holder(View v) {
        return new BindableViewHolder<Object>(v) {
            @Override
            public void bind(Object data) {
            }
        };
    }

    @Test
    public void itemTypesMapToRegisteredHolders() {
        StuMsgBeanV2 bean = JsonUtil.fromJson("{\"ent\":{\"items\":[{\"type\":3,\"title\":\"a\"},"
                + "{\"type\":7},{\"type\":9}],\"more\":true,\"offset\":20}}", StuMsgBeanV2.class);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View v3 = new View(parent.getContext());
        View v7 = new View(parent.getContext());
        MultiTypeAdapter<StuMsgBeanV2.Ent.Item> adapter = new MultiTypeAdapter<>();
        // The parsed items are assigned straight to the adapter's field.
        adapter.items = bean.getEnt().getItems();
        adapter.register(7, (p, inflater) -> holder(new View(p.getContext())));
        adapter.register(3, (p, inflater) -> holder(v3));
        // Registering type 7 again replaces its factory. The view types below show that type 7
        // keeps the slot it got when it was first registered.
        adapter.register(7, (p, inflater) -> holder(v7));

        assertEquals(3, adapter.getItemCount());
        assertEquals("a", bean.getEnt().getItems().get(0).getTitle());
        // Slots follow the order of first registration: type 7 got 0 and type 3 got 1. So item 0
        // (type 3) gives 1, item 1 (type 7) gives 0, and item 2 (type 9, never registered) gives
        // -1.
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(-1, adapter.getItemViewType(2));
        assertSame(v3, adapter.onCreateViewHolder(parent, 1).itemView);
        // View type 0 builds v7 from the later factory, not the fresh View from the first one.
        assertSame(v7, adapter.onCreateViewHolder(parent, 0).itemView);
    }
}
