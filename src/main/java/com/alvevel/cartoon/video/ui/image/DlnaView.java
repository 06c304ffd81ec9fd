/*
 * A full-size overlay picker that lists DLNA renderers from DlnaManager and casts currentUrl to
 * the row the user taps. When it becomes visible, it refreshes the list, binds the manager if
 * there is no state or the controller is stopped, and starts a search. DlnaManager then calls
 * onDevicesChanged on the main thread, and refreshDevices redraws only while the view is visible.
 * A tap sets castRequested, which is reported to the ActionListener when the view hides, either
 * through Cancel or on its own once the state reports casting. The view registers in
 * onFinishInflate and unregisters on detach; with no listeners left, DlnaManager can release the
 * service.
 */
package com.alvevel.cartoon.video.ui.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.ReportUtils;
import app.res3.LayoutId;
import app.res3.ViewIds;
import com.obvalia.utils.FontManager;

public class DlnaView extends ConstraintLayout implements DlnaController.DevicesListener {
    private Context context;
    private TextView cancelView;
    private TextView refreshView;
    private ListView deviceList;
    private TextView emptyView;

    private DeviceListAdapter adapter;
    private String currentUrl;
    /**
     * True from a device tap until the view closes; passed to the ActionListener so the host knows
     * whether a cast was attempted.
     */
    private boolean castRequested = false;

    private ActionListener actionListener;

    private void initViews() {
        View view = inflate(context, LayoutId.view_dlan1, this);
        deviceList = view.findViewById(ViewIds.lvDevices);
        cancelView = view.findViewById(ViewIds.tvCancel);
        refreshView = view.findViewById(ViewIds.tvRefresh);
        emptyView = view.findViewById(ViewIds.tvEmpty);


        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is reported before it is cleared, so the listener learns whether a
                // device was tapped while the picker was open.
                setVisibility(INVISIBLE);
                if (actionListener != null) {
                    actionListener.onResult(castRequested);
                }
                castRequested = false;
            }
        });
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DlnaManager.getInstance().search();
            }
        });
    }

    private void refreshDevices() {
        // A hidden view skips updates; onVisibilityChanged refreshes once when it is shown again.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        DlnaState state = DlnaManager.getInstance().getState();

        if(state != null && state.getDevices() != null && state.getDevices().size() != 0) {
            emptyView.setVisibility(INVISIBLE);
            deviceList.setVisibility(View.VISIBLE);

            adapter.updateDevices(DlnaManager.getInstance().getState());

            // The highlight follows the real casting state, not the tap. selectPosition highlights
            // a tapped row at once, and the next update clears it unless that device is casting.
            if (state.getSelectedDevice() != null && state.isCasting()) {
                adapter.setSelectedName(state.getSelectedDevice().getFriendlyName());
            } else {
                adapter.setSelectedName("");
            }
            // Close the picker once the requested cast has started playing
            if (state.isCasting() && castRequested) {
                // onCancel reports the flag but does not clear it, so it is reset here after true
                // has been reported.
                onCancel();
                castRequested = false;
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            deviceList.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onDevicesChanged() {
        refreshDevices();
    }

    public void onCancel() {
        setVisibility(View.INVISIBLE);
        if (actionListener != null) {
            actionListener.onResult(castRequested);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DlnaManager.getInstance().removeListener(this);
    }

    /**
     * Creates the adapter and registers with DlnaManager here, after the constructor's initViews
     * has found the list view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adapter = new DeviceListAdapter(getContext());
        DlnaManager.getInstance().addListener(this);
        deviceList.setAdapter(adapter);
        adapter.setOnItemClickListener(new DeviceListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The flag is set before the cast is sent. The cast itself runs asynchronously,
                // and the view closes later, when the casting state arrives.
                castRequested = true;
                adapter.selectPosition(position);
                // Uses the name just stored by selectPosition, so tapping the row that is already
                // selected casts to it again.
                DlnaManager.getInstance().cast(adapter.getSelectedName(), currentUrl);
                ReportUtils.reportTagged(getContext(), "Throwing_screen", "点击投屏设备");
            }
        });
        FontManager.getInstance().applyFont(this.refreshView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch, so taps do not fall through to the views beneath the overlay.
        return true;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            refreshDevices();
            // Binds when there is no service state yet or the control point is stopped. The search
            // that follows does nothing until the binder is connected and started, and bind
            // searches on its own once connected.
            if(DlnaManager.getInstance().getState() == null || DlnaManager.getInstance().getState().getStatus() == 0) {
                DlnaManager.getInstance().bind();
            }
            DlnaManager.getInstance().search();
        }
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setOnActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public interface ActionListener {
        void onResult(boolean requestCast);
    }

    public DlnaView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DlnaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DlnaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }
}
