/*
 * Backs the reading list screen by holding the displayed Perusal rows and pushing every change to
 * a PerusalView, which must be set through setView before any other call. It has two modes. In
 * listMode 1 it shows the paged reading list, which loadLevelList extends around a row. In
 * listMode 0 it shows one card per level, fetched by loadLevelCards. Before switching to cards,
 * showAllLevels saves the current rows and position into allItems and pendingIndex, and
 * restoreItems puts them back. Unlock responses and updateItem replace single rows in place,
 * matched by object identity or by level and sequence.
 */
package com.obvalia.daltenix.perusal.api;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.net.ApiClient;
import app.service.EventService;
import app.service.ServiceLocator;
import h.c.a.exchange.model.FlowerInfo;
import app.analytics.ReportUtils;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.StringResources;
import com.obvalia.daltenix.perusal.model.Perusal;
import com.obvalia.daltenix.perusal.model.PerusalLevelInfo;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerusalListPresenter implements PerusalListModel {

    /**
     * Nearly every method calls into this view, so calling them before setView fails.
     */
    private PerusalView view;
    /**
     * Copy-on-write, so each iteration works on a snapshot and rows can be removed inside a
     * for-each loop without a ConcurrentModificationException.
     */
    private List<Perusal> items = new CopyOnWriteArrayList<>();
    /**
     * Cached level cards in state 2, reused by loadLevelCards whenever expectLevel is positive and
     * the cache is non-empty.
     */
    private List<Perusal> cards = new CopyOnWriteArrayList<>();
    /**
     * Set from the level-card response, together with maxLevel and description.
     */
    private int curLevel;
    private int maxLevel;
    private String description;
    private int dayCount;
    private Observer<Object> lifecycleObserver;

    private List<Perusal> allItems = new CopyOnWriteArrayList<>();
    private int listMode = 1;
    private int itemHeight = 0;
    /**
     * Position in the saved list to return to; -1 means there is no saved list to restore.
     */
    private int pendingIndex = -1;

    @Override
    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * A negative index means the row under the view's current position, which selectItem(-1)
     * relies on.
     */
    @Override
    public void unlockItem(int index, boolean change) {
        final JSONObject jsonObject = new JSONObject();
        if (index < 0) {
            index = view.getCurrentPosition();
        }
        // Only the upper bound is checked; a negative position returned by the view would reach
        // items.get.
        if (items.size() <= index) {
            return;
        }
        final Perusal p = items.get(index);
        // Only rows in state 0 that are not locked are sent for unlocking; any other row returns
        // without a request.
        if (p.getState() != 0 || p.isLocked()) {
            return;
        }
        try {
            jsonObject.put("level", p.getLevel());
            jsonObject.put("sequence", p.getSequence());
            jsonObject.put("changebreath", change);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final int position = index;
        ApiClient.request("/ugc/daltenix/perusal/level/unlock", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject infoObject = task.response.data.optJSONObject("ent");
                    if (infoObject != null) {
                        JSONObject perusalInfo = infoObject.optJSONObject("perusalinfo");
                        if (perusalInfo != null) {
                            Perusal pp = new Perusal();
                            pp.fromJson(perusalInfo);
                            // The row is located again by identity, because rows prepended by
                            // loadLevelList during the request shift every index. If the row is
                            // gone, indexOf gives -1 and nothing is replaced, but the view is
                            // still refreshed.
                            int current = items.indexOf(p);
                            if (pp.isStateValid(pp.getState()) && current >= 0) {
                                items.set(current, pp);
                            }
                            view.notifyDataChanged();
                            view.highlightPosition(view.getCurrentPosition());
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getCurLevel() {
        return curLevel;
    }

    @Override
    public void registerObserver() {
        // Observation is set up only when the user-info service exists and is not yet valid; if it
        // is already valid, nothing is registered.
        FlowerInfo flowerInfo = (FlowerInfo) ServiceLocator.getService("/profile/user");

        if (flowerInfo != null && !flowerInfo.isValid()) {
            lifecycleObserver = new Observer<Object>() {
                @Override
                public void onChanged(Object o) {
                    if (flowerInfo.isValid()) {
                        // The current row's level and sequence are captured before any removal, so
                        // the same entry can be found again afterwards.
                        if (items != null && items.size() > view.getCurrentPosition()) {
                            int currentLevel = items.get(view.getCurrentPosition()).getLevel();
                            int currentSequence = items.get(view.getCurrentPosition()).getSequence();
                            for (Perusal perusal: items) {
                                // Removing rows in state 1 while iterating works only because
                                // items is copy-on-write.
                                if (perusal.getState() == 1) {
                                    items.remove(perusal);
                                }
                            }
                            view.setListState(1);
                            view.notifyDataChanged();

                            for (int i = 0; i < items.size(); i++) {
                                Perusal perusal = items.get(i);
                                if (perusal.getLevel() == currentLevel && perusal.getSequence() == currentSequence) {
                                    // The view returns to the previous row only if it is still in
                                    // state 0; otherwise it falls through and scrolls to the first
                                    // row.
                                    if (perusal.getState() == 0) {
                                        view.scrollToPosition(i, false);
                                        view.highlightPosition(view.getCurrentPosition());
                                        return;
                                    }
                                }
                            }

                            view.scrollToPosition(0, false);
                            view.highlightPosition(view.getCurrentPosition());
                        }
                    }
                }
            };

            // If the activity is not a LifecycleOwner, the observer is created but never attached.
            if (flowerInfo != null && view.getActivity() instanceof LifecycleOwner) {
                flowerInfo.observe((LifecycleOwner) view.getActivity(), lifecycleObserver);
            }
        }
    }

    @Override
    public void loadLevelCards(final int expectLevel) {
        // With cached cards and a positive expectLevel, no request is made. An expectLevel of 0 or
        // less always refetches.
        if (cards.size() > 0 && expectLevel > 0) {
            showAllLevels(expectLevel);
            return;
        }
        ApiClient.request("/ugc/daltenix/perusal/level/listcard", null, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject jsonObject = task.response.data.optJSONObject("ent");
                    if (jsonObject != null) {
                        curLevel = jsonObject.optInt("curlevel");
                        maxLevel = jsonObject.optInt("maxlevel");
                        String key = "lvdescpic";
                        // Tablets read the large description image key instead of the default one.
                        if (DeviceUtils.isTablet(view.getActivity())) {
                            key = "lvdescpiclarge";
                        }
                        description = jsonObject.optString(key);
                        JSONArray cardsArray = jsonObject.optJSONArray("cards");
                        if (null != cardsArray) {
                            // The first-open flag is cleared only when the response carries a
                            // cards array.
                            AppHolder.getInstance().getPreferences().edit().putBoolean("isfirstopen", false).apply();
                            // The cache is cleared before refilling, so a refetch does not
                            // duplicate cards.
                            cards.clear();
                            for (int i = 0; i < cardsArray.length(); i++) {
                                JSONObject jsonObject1 = cardsArray.optJSONObject(i);
                                PerusalLevelInfo perusalLevelInfo = new PerusalLevelInfo();
                                perusalLevelInfo.parse(jsonObject1);

                                Perusal p = new Perusal();
                                p.setLevel(perusalLevelInfo.getLevel());
                                p.setSequence(perusalLevelInfo.getSequence());
                                p.setPerusalType(perusalLevelInfo.getType());
                                p.setState(2);
                                cards.add(p);
                            }
                        }

                        // After a fetch the list jumps to the server's current level, not to
                        // expectLevel.
                        showAllLevels(curLevel);
                    } else {
                        Toast.makeText(view.getActivity(), StringResources.perusal_no_datas, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void loadLevelList(final int direction, final int position) {
        // Paging runs only in list mode and needs a valid anchor row. Card mode ignores it.
        if (items.size() <= position || listMode != 1) {
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("level", items.get(position).getLevel());
            param.put("sequence", items.get(position).getSequence());
            param.put("dir", direction);
            JSONArray typeArray = new JSONArray();
            for (int type : Perusal.perusalTypes) {
                typeArray.put(type);
            }
            param.put("perusaltype", typeArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.request("/ugc/daltenix/perusal/level/list", param, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject jsonObject = task.response.data.optJSONObject("ent");
                    if (null != jsonObject) {
                        List<Perusal> tmp = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.optJSONArray("perusalinfos");
                        // The day count is updated even when no rows come back.
                        dayCount = jsonObject.optInt("daycount");
                        view.setDayCount(dayCount);
                        if (null != jsonArray) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject info = jsonArray.optJSONObject(i);
                                Perusal perusal = new Perusal();
                                perusal.fromJson(info);
                                tmp.add(perusal);
                            }
                        }
                        if (tmp.size() > 0) {
                            // Direction 1 prepends rows and direction 2 appends them. Any other
                            // direction discards the result.
                            if (direction == 1) {
                                items.addAll(0, tmp);
                                view.notifyDataChanged();
                                // Scrolling to tmp.size() + position keeps the anchor row on
                                // screen. For example, 5 rows prepended before anchor 0 put that
                                // row at 5.
                                view.scrollToPosition(tmp.size() + position, false);
                            } else if (direction == 2) {
                                items.addAll(tmp);
                                view.notifyDataChanged();
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public int getMaxLevel() {
        return maxLevel;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public List<Perusal> getItems() {
        return items;
    }

    @Override
    public void setItemHeight(int itemHeight) {
        // A non-positive height derives one from the screen. For example, a 2000 px display with
        // 110 dp equal to 330 px gives (2000 - 330) * 0.574 * 0.77 = 738.1, truncated to 738.
        if (itemHeight > 0) {
            this.itemHeight = itemHeight;
        } else {
            int height = view.getActivity().getWindowManager().getDefaultDisplay().getHeight();
            this.itemHeight = (int) ((height - DeviceUtils.dpToPx(110.0f, view.getActivity())) * 0.574f * 0.77f);
        }
    }

    @Override
    public boolean restoreItems() {
        // Returns false when it has just swapped the saved list back in, and true when there was
        // nothing to restore.
        if (pendingIndex >= 0) {
            //restore all items;
            listMode = 1;
            view.setHeaderVisibility(View.VISIBLE);
            items.clear();
            items.addAll(allItems);
            view.notifyDataChanged();
            view.scrollToPosition(pendingIndex, false);
            pendingIndex = -1;
            return false;
        }
        return true;
    }

    @Override
    public void setView(PerusalView view) {
        this.view = view;
    }

    @Override
    public void selectItem(int index) {
        // Selecting always unlocks with the change flag set to true.
        unlockItem(index, true);
    }

    @Override
    public void updateItem(Perusal perusal) {
        if (perusal == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Perusal current = items.get(i);
            // Only a row still in state 0 is matched. A row already unlocked with the same level
            // and sequence is left as is.
            if (current.getLevel() == perusal.getLevel()
                    && current.getSequence() == perusal.getSequence()
                    && current.getState() == 0) {
                if (perusal.isStateValid(perusal.getState())) {
                    items.set(i, perusal);
                }
                view.notifyDataChanged();
                // move on to the next item in state 0 and unlock it
                if (perusal.getPerusalType() == 1 && perusal.getSubState() == 0) {
                    for (int k = i + 1; k < items.size(); k++) {
                        if (items.get(k).getState() == 0) {
                            view.scrollToPosition(k, false);
                            selectItem(-1);
                            return;
                        }
                    }
                }
                // Otherwise the updated row stays in view and highlighted.
                view.scrollToPosition(i, false);
                view.highlightPosition(i);
                return;
            }
        }
    }

    @Override
    public void unRegister() {
        // The observer is bound to the activity's lifecycle and ends with its destroy.
    }

    public void showAllLevels(int level) {
        if (cards.size() > 0) {
            // Records an analytics event tagged for entering the all-levels page.
            ReportUtils.reportTagged(view.getActivity(), "Intensive_Reading", "进入全部等级页面");
            // The list is saved only when leaving list mode with rows present, so a second call
            // from card mode keeps the earlier snapshot and position.
            if (listMode == 1 && !items.isEmpty()) {
                allItems.clear();
                allItems.addAll(items);
                pendingIndex = view.getCurrentPosition();
            }
            listMode = 0;
            view.setHeaderVisibility(View.GONE);
            items.clear();
            // The rows become the same card objects held in cards, not copies.
            for (Perusal p: cards) {
                items.add(p);
            }
            view.notifyDataChanged();
            boolean found = false;
            for (int i = 0; i < items.size(); i++) {
                Perusal perusal = items.get(i);
                if (perusal.getLevel() == level) {
                    found = true;
                    final int index = i;
                    // The scroll is posted to run after the adapter has taken in
                    // notifyDataChanged. It is skipped if the activity has been destroyed by then,
                    // but the refresh still runs.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!BaseActivity.isDestroy(view.getActivity())) {
                                view.scrollToPosition(index, false);
                            }
                            view.notifyDataChanged();
                        }
                    });
                    view.highlightPosition(i);
                    break;
                }
            }
            // When no card has the requested level, the first card is shown and highlighted.
            if (!found) {
                view.scrollToPosition(0, false);
                view.highlightPosition(0);
            }
        }else {
            Toast.makeText(view.getActivity(), StringResources.perusal_no_datas, Toast.LENGTH_SHORT).show();
        }
    }
}
