/*
 * A device-picker panel for casting. It fills its list from DlnaManager's renderer state and
 * reacts to that manager's state callbacks. Becoming visible redraws the list, connects if needed
 * and asks for a device scan. Tapping a row casts the current URL to that device. Once the state
 * reports playing after a tap, the panel hides itself and tells its listener that a device was
 * chosen.
 */
package com.alvevel.reading.productaudioplay.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendavel.tvcast.R;
import com.obvalia.utils.FontManager;

import app.analytics.ReportUtils;

public class DlnaView extends ConstraintLayout implements DlnaController.StateListener {

    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvRefresh)
    TextView tvRefresh;
    @BindView(R.id.lvDevices)
    ListView lvDevices;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    private DlnaAdapter adapter;

    public DlnaView(@NonNull Context context) {
        super(context);
        initView();
    }

    public DlnaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DlnaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }

    /**
     * Consumes every touch, so views behind the panel never receive touches that land on it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    private String currentUrl;

    public interface OnResultListener {
        void onResult(boolean selected);
    }

    /**
     * Set to true by a row tap and reset after the playing state closes the panel.
     */
    private boolean selected = false;

    private OnResultListener listener;

    /**
     * Does nothing while the panel is not visible. With no state or no devices it shows the empty
     * text and stops. Otherwise it loads the rows and highlights the current device only while it
     * is playing, and clears the highlight at other times.
     */
    private void refreshDevices() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        RendererState rendererState = DlnaManager.getInstance().getState();
        if (rendererState == null || rendererState.getDevices() == null
                || rendererState.getDevices().size() == 0) {
            tvEmpty.setVisibility(VISIBLE);
            lvDevices.setVisibility(INVISIBLE);
            return;
        } else {
            tvEmpty.setVisibility(INVISIBLE);
            lvDevices.setVisibility(VISIBLE);
        }

        adapter.updateDevices(DlnaManager.getInstance().getState());

        if (rendererState.getCurrentDevice() != null && rendererState.isPlaying()) {
            adapter.selectName(rendererState.getCurrentDevice().getFriendlyName());
        } else {
            adapter.selectName("");
        }

        // Close the panel once casting to the chosen device has started
        if (rendererState.isPlaying() && selected) {
            // Called before the flag is reset, so the listener receives true.
            onCancel();
            selected = false;
        }
    }

    @Override
    public void onStateChanged() {
        refreshDevices();
    }

    /**
     * Hides the panel and reports the flag. When the cancel button triggers it, the flag is false
     * unless a tap is still waiting for playback to start.
     */
    @OnClick
    public void onCancel() {
        this.setVisibility(INVISIBLE);
        if (listener != null) {
            listener.onResult(selected);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops manager callbacks from reaching the panel once it leaves the window.
        DlnaManager.getInstance().removeListener(this);
    }

    /**
     * Binds the views, creates the adapter and registers for state callbacks. A tap marks the
     * choice, highlights the row and casts currentUrl to the chosen device name. The panel closes
     * later, from refreshDevices.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        adapter = new DlnaAdapter(getContext());
        DlnaManager.getInstance().addListener(this);

        lvDevices.setAdapter(adapter);
        adapter.setOnItemClickListener(new DlnaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selected = true;
                adapter.selectItem(position);
                DlnaManager.getInstance().castUrl(adapter.getSelectedName(), currentUrl);
                ReportUtils.reportTagged(getContext(),"Throwing_screen","点击投屏设备");
            }
        });
        FontManager.getInstance().applyFont(tvRefresh);
    }

    @OnClick
    public void onRefresh() {
        DlnaManager.getInstance().refreshDevices();
    }

    /**
     * When the panel becomes visible it redraws from the cached state, connects when there is no
     * state or its state code is 0, and then requests a scan. Results arrive later through
     * onStateChanged.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            refreshDevices();
            if (DlnaManager.getInstance().getState() == null ||
                    DlnaManager.getInstance().getState().getState() == 0) {
                DlnaManager.getInstance().connect();
            }
            DlnaManager.getInstance().refreshDevices();
        }
    }

    /**
     * The cast uses whatever URL is set at the moment of the tap, so this must be called before
     * the user picks a device.
     */
    public void setCurrentUrl(String url) {
        currentUrl = url;
    }

    public void setOnActionListener(OnResultListener selectListener) {
        this.listener = selectListener;
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }
}
