/*
 * Builds the commodity list header: a background image, a remaining-count panel and four fixed
 * entry cells. loadStudyItems posts the owner uid to the study endpoint. On success with an "ent"
 * object, it replaces the entry list with the parsed "data" array and calls updateItems.
 * updateItems shows one cell per entry up to four, each with an image, a label and a click that
 * reports and routes, but only for the signed-in user. The cell order is fixed by onFinishInflate,
 * and setRemain and setRemainVisible need that inflation to have happened.
 */
package com.alvevel.commodity.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.ReportUtils;
import app.drawables.DrawableIds;
import app.drawables.ViewIds;
import app.net.ApiClient;
import app.router2.Router;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityHeadView extends ConstraintLayout {
    private ViewGroup remainContainer;
    private TextView remainText;
    private ImageView backgroundView;
    private boolean isCurUser;
    /**
     * items holds the parsed entries, replaced on each successful load. itemViews holds the four
     * cells in display order.
     */
    private List<EntryItem> items = new ArrayList<>();
    private List<ViewGroup> itemViews = new ArrayList<>();

    /**
     * The loop is fixed at four, matching the cells added in onFinishInflate. Entries past the
     * fourth are ignored, and cells without an entry are hidden. With two entries, cells 0 and 1
     * show and cells 2 and 3 become GONE.
     */
    private void updateItems() {

        if (getContext() == null) {
            return;
        }

        // Any Activity context that is not a BaseActivity counts as destroyed here, so its cells
        // are never filled.
        if (getContext() instanceof Activity && isContextDestroyed()) {
            return;
        }

        for (int i = 0; i < 4; i++) {
            // index is captured for the listener, which reads items at click time rather than at
            // bind time.
            final int index = i;
            ViewGroup cell = itemViews.get(i);
            if (i < items.size()) {
                cell.setVisibility(View.VISIBLE);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks on another user's header do nothing.
                        if (!isCurUser) {
                            return;
                        }
                        ReportUtils.reportTagged(getContext(), "My_Collection", items.get(index).desc);
                        if (getContext() instanceof Activity) {
                            Router.getInstance().open((Activity)getContext(), items.get(index).router);
                        }
                    }
                });
                // Each cell is expected to hold an ImageView as child 0 and a TextView as child 1.
                AppHolder.getInstance().getImageLoader().loadImage(items.get(i).url, (ImageView) cell.getChildAt(0));

                TextView textView = (TextView) cell.getChildAt(1);
                textView.setText(items.get(i).text);
            } else {
                cell.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Returns BaseActivity's destroyed check for BaseActivity contexts, and true for any other
     * context.
     */
    private boolean isContextDestroyed() {
        if (getContext() instanceof BaseActivity) {
            return BaseActivity.isDestroy((BaseActivity) getContext());
        }
        return true;
    }

    /**
     * A uid of 0 or less sends no request and leaves the cells unchanged.
     */
    public void loadStudyItems(long uid) {
        if (uid <= 0) {
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("owner", uid);
        } catch (JSONException e) {
        }

        ApiClient.request("/ugc/daltenix/user/study/get", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                // A failed request or a missing "ent" leaves the old items. If "data" is absent,
                // the list ends up empty and every cell is hidden.
                if (result.success) {
                    JSONObject jsonObject = result.data.optJSONObject("ent");
                    if (jsonObject != null) {
                        items.clear();
                        JSONArray pickArray = jsonObject.optJSONArray("data");
                        for (int i = 0; pickArray != null && i < pickArray.length(); i++) {
                            EntryItem item = new EntryItem();
                            item.parse(pickArray.optJSONObject(i));
                            items.add(item);
                        }
                        updateItems();
                    }
                }
            }
        });
    }

    /**
     * Missing keys parse as empty strings via optString. A null element leaves all four fields
     * null but is still added.
     */
    private static class EntryItem {
        public String url;
        public String router;
        public String text;
        public String desc;

        public void parse(JSONObject json) {
            if (json != null) {
                url = json.optString("url");
                router = json.optString("router");
                text = json.optString("text");
                desc = json.optString("desc");
            }
        }
    }

    public CommodityHeadView(Context context) {
        super(context);
    }

    public CommodityHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Clearing first keeps the list at exactly four cells, in the order entries fill them.
        itemViews.clear();
        itemViews.add((ViewGroup)findViewById(ViewIds.listen));
        itemViews.add((ViewGroup)findViewById(ViewIds.record));
        itemViews.add((ViewGroup)findViewById(ViewIds.pick));
        itemViews.add((ViewGroup)findViewById(ViewIds.money));
        backgroundView = findViewById(ViewIds.mBackGround);
        remainText = findViewById(ViewIds.tvRemainNum);
        remainContainer = findViewById(ViewIds.vgRemain);
        AppHolder.getInstance().getImageLoader()
                .displayResource(DrawableIds.commodity_top_background, backgroundView);
    }

    public void setIsCurUser(boolean isCurUser) {
        this.isCurUser = isCurUser;
    }

    public void setRemain(String text) {
        remainText.setText(text);
    }

    /**
     * The panel is removed from layout entirely when hidden.
     */
    public void setRemainVisible(boolean visible) {
        remainContainer.setVisibility(visible ? VISIBLE : GONE);
    }
}
